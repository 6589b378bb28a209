/*
 * Creates action objects by reflection, wires them to a frame's or table's program manager, table
 * and card, and then applies configured defaults. applyConfig looks up the per-class setting in
 * the static policy configuration and stores BUTTON_VISIBLE and BUTTON_ENABLE values on the
 * action. Callers read these values afterwards.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import javax.swing.Action;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractTableAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.IActionCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.BaseTable;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.HeaderTablePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.IPane;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;

/**
 * アクションをコンフィグファイルの初期設定にのっとって初期化します。
 * <br>
 * 
 */
public class ActionBuilder {
	/**
	 * 指定されたフレームにアクションを生成します。
	 * @param c アクションのクラス
	 * @param frame アクションの holding フレーム
	 * @return アクション
	 * @throws IllegalAccessException 生成時の例外
	 * @throws InstantiationException 生成時の例外
	 */
	public static Object createFrameAction(Class c, AbstractFrame frame) throws IllegalAccessException, InstantiationException {
		// The class needs an accessible no-argument constructor; otherwise the reflection
		// exceptions declared above are thrown.
		Object obj = c.newInstance();
		// An object that is not an IActionCommand is returned as created, with no wiring and no
		// configuration.
		if (obj instanceof IActionCommand) {
			IActionCommand action = (IActionCommand) obj;
			action.setProgramManager(frame.getProgramManager());
			if (action instanceof AbstractTableAction) {
				Object tmp = null;
				// The table comes from the frame console card's pane; for a pane of neither panel
				// type tmp stays null and the action receives a null table.
				IPane pane = frame.getConsoleCard().getPaneTable();
				if (pane instanceof DetailTablePanel) {
					tmp = ((DetailTablePanel) pane).getTable();
				} else if (pane instanceof HeaderTablePanel) {
					tmp = ((HeaderTablePanel) pane).getTable();
				}
				((AbstractTableAction) action).setTable((BaseTable) tmp);
			}
			applyConfig(action);
		}		
		return obj;
	}
	/**
	 * テーブルアクションを生成します。
	 * @param c アクションのクラス
	 * @param table アクションの holding テーブル
	 * @return テーブルアクション
	 * @throws IllegalAccessException 生成時の例外
	 * @throws InstantiationException 生成時の例外
	 */
	public static AbstractTableAction createTableAction(Class c, BaseTable table) throws IllegalAccessException, InstantiationException {
		// A class that is not an AbstractTableAction fails here with a ClassCastException.
		AbstractTableAction action = (AbstractTableAction) c.newInstance();
		// With a null table the action gets no manager, card or table, but configuration is still
		// applied.
		if (action != null && table != null) {
			action.setProgramManager(table.getProgramManager());
			if (table.getParentCard() != null) {
				action.setCard(table.getParentCard().getRootCard());
			}
			action.setTable(table);
		}
		applyConfig(action);
		return action;
	}
	/**
	 * アクションをコンフィグファイルの初期設定にのっとって初期化します。
	 * @param action アクション
	 * @return アクション
	 */
	public static Action applyConfig(Action action) {
		Element elem = StaticPolicy.
			getInstance().
			getConfig11().
			getActionCommandSetting(action.getClass());
		// An action class with no setting in the configuration is returned unchanged.
		if (elem == null) {
			return action;
		}
		try {
			elem = elem.matchElement("./default-setting");
			if (elem != null) {
				// Only "true" or "false", in any case, changes the stored value; a missing or
				// other value leaves whatever the action already holds, for example "FALSE" stores
				// Boolean.FALSE.
				String visible = elem.getProperty("visible");
				if (visible != null && visible.equalsIgnoreCase("false")) {
					action.putValue("BUTTON_VISIBLE", Boolean.FALSE);
				} else if (visible != null && visible.equalsIgnoreCase("true")) {
					action.putValue("BUTTON_VISIBLE", Boolean.TRUE);
				}
				String enable = elem.getProperty("enable");
				if (enable != null && enable.equalsIgnoreCase("false")) {
					action.putValue("BUTTON_ENABLE", Boolean.FALSE);
				} else if (enable != null && enable.equalsIgnoreCase("true")) {
					action.putValue("BUTTON_ENABLE", Boolean.TRUE);
				}
			}
		} catch (Exception e) {
		} finally {
			elem = null;
		}
		return action;
	}
}
