package jp.ne.melrodex.wedge.rule.compat10.common.check;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * Wedge Ver2の同じチェック
 * 
 * 引数OBJ1とOBJ2の値が同じかチェックする。
 * 
 * 各処理がOKな場合、“１”を返し、ダメな次の項目へジャンプする。
 */
public class V10xCheckEqual extends V10xSkipRule {

	//--引数、その他
	private DataInterface item1 = null;
	private DataInterface item2 = null;

	/**
	 *	引数設定
	 * @return				実行結果
	 */
	public int getIOParameter() {

		//--引数０の設定
		item1 = getInRecord(0);
		item2 = getInRecord(1);
		if (item1==null || item2==null) return IO_PARAMETER_ERROR;

		//--ＯＫ
		return IO_PARAMETER_OK;
	}

	/**
	 *	ここで処理する。
	 * @return			実行結果
	 */
	public int execute() {
		
		//--エラー処理
		int	result=_execute();
		if (result!=EXECUTE_OK && getRuleParameter().length()!=0) {
			super.showErrorDialog(getRuleParameter());
		}
		
		super.executeParameterSkip(result);
		return result;

	}
	
	private int _execute() {
	
		//--列型の最大行を調べる
		int maxrow = item1.getSize();
		if (item2.getSize()>maxrow) {
			maxrow =  item2.getSize();
		}

		//--同じか繰り返しチェック
		String val1 = null;
		String val2 = null;
		for (int l=0; l<maxrow; l++) {

			//--値取得
			val1 = convertGetValue(item1,l);
			val2 = convertGetValue(item2,l);
	
			// The comparison is on exact text, so "1" and "1.0" differ.
			if (!val1.equals(val2)) {
				return HAS_DATA_ERROR;
			}
		}
		
		//--ＯＫ
		return EXECUTE_OK;

	}

	/**
	 * １行のデータを取りあえず一列型に変換する。
	 * @param data	：取得元の項目
	 * @param col	：行番号
	 * @return		取得した値（nullは空文字）
	 */
	private String convertGetValue( DataInterface data, int col ) {

		String retValue = null;
		if (data.getItemType()>=DataInterface.TABLE_KIND) {
			// A row at or beyond the size is treated as empty.
			if (col>=data.getSize()) {
				retValue = "";
			} else {
				retValue = data.getValue(col);
			}
		} else {
			retValue = data.getValue();
		}
		// A null counts as empty text, so a null matches an empty value.
		if (retValue==null) {
			retValue = "";
		}
		return retValue;
	}
	
	/**
	 *	終了関数、変数の終了処理で使用。
	 *
	 */
	public void exit() {

		//--変数解放
		item1 = null;
		item2 = null;

	}

}
