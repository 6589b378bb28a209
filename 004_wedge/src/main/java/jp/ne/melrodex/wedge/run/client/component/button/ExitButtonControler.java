/*
 * Controller for the exit button: a press clears the manager's pending after-component, then runs
 * the item's action through AbstractComponentControler and returns that status.
 */
package jp.ne.melrodex.wedge.run.client.component.button;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class ExitButtonControler extends DefaultButtonControler {

	JComponent afterComponent;

	public ExitButtonControler(Manager manager, ExitButton component) {
		super(manager, component);
	}

	/**
	 * ボタン押下時の処理を行います。
	 * @return 処理状態
	 */
	public int buttonAction() {
		int forward = 1;
		Item item = component.getItem();

		manager.setNextAfterComponent(null);

		// The initial 1 is always replaced by the shared action's result.
		forward = AbstractComponentControler.action(item, manager);
		return forward;
	}
}
