/*
 * Puts the rule parameter as label text on the cell editors of the table columns bound to the
 * output items. A null parameter becomes an empty string, so execute always runs loopOutItem and
 * passes "" in that case. exit clears the stored text.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.editor;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.editor.AbstractEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * テーブルのコンポーネントにテキストを設定する 入出力＝すべて（任意）
 */
public class SetTextToTableEditor extends AbstractClient {

	String text = null;

	/**
	 * コンストラクタ
	 */
	public SetTextToTableEditor() {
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

		text = getRuleParameter();
		if (text == null)
			text = "";

		// ループ処理
		loopOutItem();

		return 1;
	}

	/**
	 * ループの中身
	 */
	protected int loopOutItemSub(Item item, int num) {

		DefaultTable table = null;

		try {
			// A failed cast for a non-table component, or for an editor that is not an
			// AbstractEditor, is swallowed and the item still returns 1.
			table = (DefaultTable) item.getComponent();
			int index = table.getTableModel().getColumnIndex(item);

			AbstractEditor editor = (AbstractEditor) table.getColumnModel()
					.getColumn(index).getCellEditor();
			editor.setLabelText(text);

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
