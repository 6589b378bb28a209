/*
 * Sets the text colour of the cell editors in the table columns of the output items. execute looks
 * the colour up from the rule parameter with ComponentConstant.getColor and runs loopOutItem only
 * when one is found. loopOutItemSub applies the shared colour field to one item, and exit clears
 * it.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.editor;

import java.awt.Color;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.editor.AbstractEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * テーブルのコンポーネントに文字色を設定する
 */
public class SetForeColorToTableEditor extends AbstractClient {

	Color color = null;

	/**
	 * コンストラクタ
	 */
	public SetForeColorToTableEditor() {
	}

	/**
	 * 入出力チェック
	 */
	public int getIOParameter() {

		return 1;
	}

	/**
	 * 実行
	 */
	public int execute() {

		color = ComponentConstant.getColor(getRuleParameter());

		if (color != null)
			loopOutItem();

		return 1;
	}

	/**
	 * 項目単位
	 */
	protected int loopOutItemSub(Item item, int num) {

		// An item whose component is not a DefaultTable, or whose editor is not an AbstractEditor,
		// fails a cast and is skipped. The return value is 1 either way.
		try {
			DefaultTable table = (DefaultTable) item.getComponent();
			int index = table.getTableModel().getColumnIndex(item);

			AbstractEditor editor = (AbstractEditor) table.getColumnModel()
					.getColumn(index).getCellEditor();
			editor.setForeground(color);
			// Repaints so the new text colour is shown.
			table.repaint();

		} catch (Exception e) {
			// 普通のコンポーネントは無視
		}
		return 1;
	}

	/**
	 * 解放
	 */
	public void exit() {
		color = null;
	}
}
