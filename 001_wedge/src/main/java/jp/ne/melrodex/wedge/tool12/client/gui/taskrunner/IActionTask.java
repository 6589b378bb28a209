/*
 * One step of an action, run by ActionRunner with its command and event; it may throw.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.taskrunner;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool12.client.command.action.IActionCommand;

/**
 * アクションの処理の1段階(ActionRunner が順に実行する)。
 */
public interface IActionTask {

	public void action(IActionCommand command, ActionEvent e) throws Exception;
}
