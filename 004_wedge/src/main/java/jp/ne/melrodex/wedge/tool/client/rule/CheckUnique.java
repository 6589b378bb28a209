/*
 * Checks HD table fields for duplicate PHYSICAL_NAME values. Values are recorded in the inherited
 * hash, and a value seen before fails the check with an error message. Other fields, columns that
 * are not editable, columns using combo or dialog input, and unknown columns all pass.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.component.table.TableDataColumn;

/**
 * フィールドのチェックを行うクラスです。
 * HD専用
 */

public class CheckUnique extends AbstractCheckHD {
	/**
	 * 整合性チェックをします。
	 */
	public boolean dataCheck(WedgeData data) {
		String name         = "";

		try {
			if (data == null) {
				return true;
			}

			//### Xmlから抜き出したデータを抜き出す。
			name = data.getName();

			//PHYSICAL_NAMEのみチェック
			if (!name.equals("PHYSICAL_NAME")) {
				return true;
			}

			//### フィールド名からフィールド型を取得
			TableDataColumn tableDataColumn =
			            selectedTablePanel.getTableDataColumn(name);

			if (tableDataColumn != null) {

				//編集不可の場合はチェックしない
				if (!tableDataColumn.editable) {
					return true;
				}

				//コンボボックス(combo)・ダイアログ(dialog)の場合はチェックしない
				if (tableDataColumn.inputType.equals("combo")
					|| tableDataColumn.inputType.equals("dialog")) {
					return true;
				}

				String fieldName = tableDataColumn.label;
				String value = data.getValue();

				// The first time a value appears it is stored with "1". If "A", "B", "A" arrive in
				// turn, the third call sets the duplicate messages, naming the column label, and
				// returns false.
				if (hash.get(value) == null) {
					hash.put(value, "1");
				}else{
					//重複データ発生
					checkName    = WedgeMessage.getToolClientMessage("TCT0006");
					errorMessage = WedgeMessage.getToolClientMessage("TCE0002", new Object[]{fieldName});
					errorFieldName = name;
					return false;
				}
			}else{
				return true;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			// Any exception during the check makes it fail.
			return false;
		}
		return true;
	}

	/**
	 * オブジェクトが消失されたとき呼ばれます。（super.terminate()を必ず最後に呼んでください）
	 */
	public void terminate() {
		//##### 母Terminate呼び出し #####
		super.terminate();
	}
	
	/**
	 * ガベッジコレクタが呼ばれたとき呼ばれます。（super.finalize()を必ず最後に呼んでください）
	 *
	 @exception java.lang.Throwable コレクトのスロー
	 */
	public void finalize() throws Throwable{
		// terminate runs first, and the finally block still calls super.finalize if terminate
		// throws.
		try {
			//##### terminate呼び出し #####
			this.terminate();
		}finally {
			//##### 母finalize呼び出し #####
			super.finalize();
		}

	}
}
