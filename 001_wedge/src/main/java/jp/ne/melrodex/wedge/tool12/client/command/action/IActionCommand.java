package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;

/**
 * A tool command: a Swing action that runs its work in {@link #action(ActionEvent)} for a program
 * manager.
 */
public interface IActionCommand extends Action {

	/**
	 * Runs the command.
	 */
	public void action(ActionEvent e) throws Exception;

	public IProgramManager getProgramManager();

	public void setProgramManager(IProgramManager p_pm);
}
