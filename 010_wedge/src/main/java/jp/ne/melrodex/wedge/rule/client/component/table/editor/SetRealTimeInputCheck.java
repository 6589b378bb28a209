/*
 * Passes a true/false flag to setRealTimeCheck on the text-field cell editors of the table columns
 * bound to the output items. getIOParameter reads the flag from the rule parameter, execute runs
 * loopOutItem, and loopOutItemSub applies the flag to each item.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.editor;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.editor.TextFieldEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * テーブルの編集時、チェック、コンバートをリアルタイムで実行する（true）か お尻で実行する（false）かを
 * テーブル上で設定する。
 */
public class SetRealTimeInputCheck extends AbstractClient {

	/**
	 * Defaults to true. Only the exact text "false" turns it off, so "FALSE" or an empty parameter
	 * leaves it on. Nothing here sets it back to true on the same instance.
	 */
	boolean isCheck = true;

	/**
	 * コンストラクタ
	 */
	public SetRealTimeInputCheck() {
	}

	/**
	 * 入出力設定
	 */
	public int getIOParameter() {
		if (getRuleParameter().equals("false"))
			isCheck = false;

		return 0;
	}

	/**
	 * 実行
	 */
	public int execute() throws Throwable {

		loopOutItem();

		return 1;
	}

	/**
	 * 項目単位
	 */
	protected int loopOutItemSub(Item item, int num) {

		try {
			DefaultTable table = (DefaultTable) item.getComponent();
			int index = table.getTableModel().getColumnIndex(item);

			// A non-table component, or an editor that is not a TextFieldEditor, fails the cast
			// and is skipped.
			TextFieldEditor editor = (TextFieldEditor) table.getColumnModel()
					.getColumn(index).getCellEditor();
			editor.setRealTimeCheck(isCheck);

		} catch (Exception e) {
			// 普通のコンポーネントは無視
		}
		return 1;
	}

	/**
	 * 解放
	 */
	public void exit() {
	}
}
