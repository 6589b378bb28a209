/*
 * Shows the control record as a two-column NAME/VALUE table. showDialog picks an owner window from
 * the manager, then calls setManager, initialize, setVisible and terminate in that order, and
 * drops its reference afterwards. The other public methods supply the title, column headers, row
 * data and column widths for AbstractInfomationDialog.
 */
package jp.ne.melrodex.wedge.run.client.dialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Vector;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.library.XM_Constant;

public class ControlInfomation extends AbstractInfomationDialog{

	/**
	 *コントロールレコードの情報を表示する
	 * 
	 * @param manager マネージャ
	 */
	public static void showDialog(Manager manager) {

		ControlInfomation dialog = null;
		// The owner is used only if it is a Frame or a Dialog; any other window, or null, gives a
		// dialog with no owner.
		if (manager.getFrame() instanceof Frame) {
			dialog = new ControlInfomation((Frame) manager.getFrame());
		} else if (manager.getFrame() instanceof Dialog) {
			dialog = new ControlInfomation((Dialog) manager.getFrame());
		} else {
			dialog = new ControlInfomation((Frame) null);
		}
		dialog.setManager(manager);
		dialog.initialize();
		dialog.setVisible(true);
		dialog.terminate();
		dialog = null;
	}
	/**
	 * コンストラクタ
	 * 
	 * @param owher
	 */
	private ControlInfomation(Frame owher) {
		super(owher);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param where Dialog
	 */
	private ControlInfomation(Dialog where) {
		super(where);
	}

	/**
	 * タイトル名の取得
	 * @return String
	 */
	public String getTitleName() {
		return "CONTROL RECORD";
	}

	/**
	 * カラム名の取得
	 * @return Vector
	 */
	public Vector getColumnNames() {
		Vector names = new Vector();
		names.add("NAME");
		names.add("VALUE");
		return names;
	}

	/**
	 * コントロールレコードのデータの取得
	 * @return Vector
	 */
	public Vector getData() {
		Vector rowData = new Vector();
		Vector vData = Managers.getInstance().getControlRecord().getAllValue();
		int size = vData.size();
		for (int row = 0; row < size; row++) {
			Vector vector = new Vector();
			// Each row's name comes from its index, so the value at position n is paired with the
			// control record name for index n.
			vector.add(XM_Constant.getControlRecordName(row));
			vector.add(vData.get(row));
			rowData.add(vector);
		}
		return rowData;
	}

	/**
	 * 
	 * @see jp.ne.melrodex.wedge.run.client.dialog.AbstractInfomationDialog#getPreferredWidth()
	 */
	public int[] getPreferredWidth() {
		// Widths are given in column order: 200 for NAME and 250 for VALUE.
		int[] w = new int[] { 200, 250 };
		return w;
	}
}
