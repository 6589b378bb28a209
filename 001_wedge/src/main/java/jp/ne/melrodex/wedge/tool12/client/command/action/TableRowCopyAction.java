/*
 * Copies the selected rows of a detail table to the tool clipboard, bound to Ctrl+Shift+C. One
 * selected row is copied as a single element and several rows as an element array. canDo disables
 * the action when no row is selected.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.clipboad.ToolClipboardManager;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * テーブルから行単位でコピーするアクションです。 <br>
 * 対応するコマンドクラスなし<br>
 * 
 */
public class TableRowCopyAction extends AbstractTableAction<DetailTable> {

	/**
	 * コンストラクタ。
	 */
	public TableRowCopyAction() {
		putValue(NAME, getResourceMessage("TableRowCopyAction.001"));
		putValue(SHORT_DESCRIPTION, getResourceMessage("TableRowCopyAction.002"));
		putValue("BUTTON_TEXT", getResourceMessage("TableRowCopyAction.003"));
		putValue(ACCELERATOR_KEY, KeyStroke
				.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
	}

	/**
	 * アクションメソッド。 テーブルから選ばれている行情報を全取得して、クリップボードにコピーする。
	 */
	public void action(ActionEvent e) throws Exception {
		int[] rows = getTable().getSelectedRows();
		// With no rows selected neither branch runs and nothing is copied.
		if (rows.length == 1) {
			IElement ele = getTable().getSelectedElement();
			if (ele != null)
				ToolClipboardManager.getInstance().copyElement(ele);
		} else if (rows.length > 1) {
			IElement[] eles = new IElement[rows.length];
			// Selected row indexes are used directly as indexes into the table's element list, so
			// the array keeps the order returned by getSelectedRows.
			for (int j = 0; j < rows.length; j++) {
				eles[j] = getTable().getElement()
						.get(rows[j]);
			}
			ToolClipboardManager.getInstance().copyElements(eles);
		}
	}

	/** アクションの有効無効制御。 */
	public boolean canDo() {
		if (!super.canDo()) {
			return false;
		}
		if (getTable().getSelectedRow() < 0) {
			return false;
		}
		return true;
	}
}
