/*
 * A fixed toolbar of ActionButtons for a table pane. addButtonToToolBar builds one table action
 * per class through ActionBuilder, wraps them in a single button and adds it. updateDoState later
 * walks the buttons and sets each table action's enabled state from its canDo. A button with one
 * action runs it directly, and a button with several opens a popup menu of them.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.pane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractTableAction;
import jp.ne.melrodex.wedge.tool12.client.gui.ActionBuilder;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.BaseTable;
import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;

/**
 * テーブルのペインのツールバー。テーブルアクションのボタンを並べる。
 */
public class ToolBarPanel extends JToolBar {

	private static final long serialVersionUID = 1L;

	public ToolBarPanel() {
		// A non-floatable toolbar cannot be dragged out of the pane.
		setFloatable(false);
	}

	/**
	 * テーブルアクションのボタン。押すと最初のアクションを実行する。複数のアクションを
	 * 持つボタンは、押すとアクションを選ぶメニューを出す。
	 */
	public static class ActionButton extends JButton {

		private static final long serialVersionUID = 1L;

		/**
		 * The actions are kept so that updateDoState and DetailTablePanel can reach them after the
		 * button is built.
		 */
		private final Action[] actions;

		public ActionButton(Icon icon, final Action[] actions) {
			this.actions = actions;
			if (actions.length == 1) {
				// setAction copies the action's properties onto the button. Clearing the text
				// leaves an icon-only button.
				setAction(actions[0]);
				setText(null);
			} else {
				// The popup is built fresh on each press from the same actions and appears just
				// below the button's left edge.
				setAction(new AbstractAction() {
					private static final long serialVersionUID = 1L;

					public void actionPerformed(ActionEvent e) {
						JPopupMenu menu = new JPopupMenu();
						for (int i = 0; i < actions.length; i++)
							menu.add(new JMenuItem(actions[i]));
						menu.show(ActionButton.this, 0, getHeight());
					}
				});
			}
			// This is set after setAction, so the given icon replaces any icon the action
			// supplied.
			setIcon(icon);
			// The tooltip comes from the first action. With no actions, there is no tooltip and
			// the popup opens empty.
			if (actions.length > 0)
				setToolTipText((String) actions[0].getValue(Action.SHORT_DESCRIPTION));
		}

		public Action[] getActions() {
			return actions;
		}
	}

	/**
	 * テーブルアクションを生成してボタンを追加する。
	 */
	public ActionButton addButtonToToolBar(Icon icon, Class[] actionClasses, BaseTable table,
			CardImpl card, IProgramManager pm) throws InstantiationException, IllegalAccessException {
		// Any class that cannot be instantiated throws out of this method before the button is
		// added, so a failure adds no partial button.
		Action[] actions = new Action[actionClasses.length];
		for (int i = 0; i < actionClasses.length; i++) {
			AbstractTableAction a = ActionBuilder.createTableAction(actionClasses[i], table);
			if (pm != null)
				a.setProgramManager(pm);
			actions[i] = a;
		}
		ActionButton b = new ActionButton(icon, actions);
		add(b);
		return b;
	}

	/**
	 * 複数のテーブルアクションを一つのボタン(選択メニュー)にまとめて追加する。
	 */
	public ActionButton addButtonToToolBar2(Icon icon, Class[] actionClasses, BaseTable table,
			CardImpl card, IProgramManager pm) throws InstantiationException, IllegalAccessException {
		// Delegates unchanged, so the button it produces is the same as the one addButtonToToolBar
		// produces.
		return addButtonToToolBar(icon, actionClasses, table, card, pm);
	}

	/** ボタンのアクションの有効/無効を更新する */
	public void updateDoState() {
		// Only ActionButtons are visited, and only actions that are AbstractTableAction have their
		// enabled state changed.
		for (int i = 0; i < getComponentCount(); i++) {
			if (getComponent(i) instanceof ActionButton) {
				Action[] a = ((ActionButton) getComponent(i)).getActions();
				for (int j = 0; j < a.length; j++) {
					if (a[j] instanceof AbstractTableAction)
						a[j].setEnabled(((AbstractTableAction) a[j]).canDo());
				}
			}
		}
	}
}
