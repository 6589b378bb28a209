/*
 * Fails when any input has no rows. execute runs loopInRecord, which passes each input to
 * loopInRecordSub. On failure with a rule parameter set it shows that error dialog, then calls
 * executeParameterSkip with the result.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.check;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 項目に行が存在するかチェックする。
 * （行が０件の項目があればエラーとする。）
 *
 */
public class V10xCheckColtextLineNothing extends V10xSkipRule {
	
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

		int	result=loopInRecord();

		//--エラー処理
		if (result!=EXECUTE_OK && this.getRuleParameter().length()!=0) {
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
	protected int loopInRecordSub(DataInterface areaBox,int BkOutRow) {
		
		// Only the row count matters; an item whose single row is an empty string still passes.
		if (areaBox.getSize()==0) {
			return HAS_DATA_ERROR;
		} else {
			return EXECUTE_OK;
		}
		
	}

	/**
	 *	終了関数、変数の終了処理で使用。
	 *
	 */
	public void exit() {}

}
