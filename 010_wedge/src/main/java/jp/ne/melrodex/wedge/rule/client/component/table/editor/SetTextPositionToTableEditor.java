/*
 * Sets the horizontal alignment of the cell editors in the output items' table columns from the
 * rule parameter "left", "center" or "right". execute stores the parameter in text and runs
 * loopOutItem only if it is non-null. loopOutItemSub maps it to a SwingConstants value, and exit
 * clears the field.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.editor;

import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.editor.AbstractEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * テーブルのコンポーネントに文字位置を設定する
 */
public class SetTextPositionToTableEditor extends AbstractClient {

	public String text = null;

	public SetTextPositionToTableEditor() {
	}

	public int getIOParameter() {

		return 1;
	}

	public int execute() {

		text = getRuleParameter();
		if (text != null)
			loopOutItem();

		return 1;
	}

	protected int loopOutItemSub(Item item, int num) {

		try {
			// A non-table component, or an editor that is not an AbstractEditor, throws on the
			// cast and is skipped.
			DefaultTable table = (DefaultTable) item.getComponent();
			int index = table.getTableModel().getColumnIndex(item);

			AbstractEditor editor = (AbstractEditor) table.getColumnModel()
					.getColumn(index).getCellEditor();
			// Matching ignores case through toLowerCase, e.g. "Center" selects CENTER. Any other
			// word leaves the editor's alignment unchanged.
			if (text.toLowerCase().equals("left")) {
				editor.setHorizontalAlignment(SwingConstants.LEFT);

			} else if (text.toLowerCase().equals("center")) {
				editor.setHorizontalAlignment(SwingConstants.CENTER);

			} else if (text.toLowerCase().equals("right")) {
				editor.setHorizontalAlignment(SwingConstants.RIGHT);
			}

		} catch (Exception e) {
			// 普通のコンポーネントは無視
		}
		return 1;
	}

	/**
	 * 解放
	 */
	public void exit() {
		text = null;
	}
}
