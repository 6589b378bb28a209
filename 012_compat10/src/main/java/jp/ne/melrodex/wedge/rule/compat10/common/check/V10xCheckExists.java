/*
 * Fails when any value of any input is null or empty; subclasses override check to test each value
 * differently. execute runs loopInRecord, which passes each input to loopInRecordSub. On failure
 * with a rule parameter set it shows that error dialog, then calls executeParameterSkip.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.check;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 値があるかチェックする。
 *
 */
public class V10xCheckExists extends V10xSkipRule {

	/**
	 *	引数設定
	 *	
	 * @return				入出力変数の状態
	 */
	public int getIOParameter() {

		return IO_PARAMETER_OK;

	}

	/**
	 *	ここで処理する。
	 *
	 * @return 実行結果
	 */
	public int execute() {
		
		int	result=	loopInRecord();

		//--エラー処理
		if (result!=EXECUTE_OK && getRuleParameter().length()!=0) {
			super.showErrorDialog(getRuleParameter());
		}
		super.executeParameterSkip(result);
		return result;

	}

	/**
	 *	ここで主要な処理を行う。
	 *
	 * @return 実行結果
	 */
	public int loopInRecordSub(DataInterface areaBox,int LoopPoint) {

		//--テーブルの場合、行単位でチェックする
		if (areaBox.getItemType()<DataInterface.TABLE_KIND) {
			// A scalar item is checked through its single value. A table is checked row by row and
			// stops at the first failure, while a table with no rows passes.
			return check(areaBox.getValue());
		} else {
			int size = areaBox.getSize();
			int	ret=EXECUTE_OK;
			for (int i=0;i < size;i++) {
				ret=check(areaBox.getValue(i));
				if (ret!=EXECUTE_OK) return ret;
			}
			return EXECUTE_OK;
		}
	}
	
	/**
	 * 個々のルールで固有の処理を行う。
	 * @param	check	：検査するデータ
	 * @return			許容する場合は「ＯＫ」。エラーの場合はデータエラー
	 */
	public int check(String check) {

		//--エラー処理
		if (check==null || check.length()==0) return HAS_DATA_ERROR;
			
		//--正常値
		return EXECUTE_OK;

	}

	/**
	 *	終了関数、変数の終了処理で使用。
	 *
	 */
	public void exit() {
	}

}
