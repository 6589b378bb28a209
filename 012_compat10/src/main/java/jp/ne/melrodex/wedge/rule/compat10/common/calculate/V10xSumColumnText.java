/*
 * Adds up every non-empty row of each input and stores the total as the single value of the
 * matching output. execute runs loopInOutRecord, which passes each input/output pair to
 * loopInOutRecordSub. getIOParameter requires as many outputs as inputs.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.calculate;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 列項目を単一行として合計する。
 * 
 * 
 */
public class V10xSumColumnText extends AbstractBusinessRule {

	/**
	 *	引数設定
	 * @return				実行結果
	 */
	public int getIOParameter() {

		//--引数の個数チェック
		if (getInRecord().size()!=getOutRecord().size()) {
			return IO_PARAMETER_ERROR;
		} else {
			return IO_PARAMETER_OK;
		}

	}

	/**
	 *	ここで処理する。
	 *
	 * @return 実行結果
	 */
	public int execute() {

		//--ループ
		loopInOutRecord();
		// The loop result is ignored, so execute reports success whatever loopInOutRecord returns.
		return EXECUTE_OK;
	}

	/**
	 *	ここで処理する。
	 *
	 * @return 実行結果
	 */
	public int loopInOutRecordSub(DataInterface in,DataInterface out,int LoopPointIn) {
		String value;

		//--処理用
		String total = "0";
		
		//--値取得
		int size = in.getSize();

		for(int i=0;i < size;i++) {
			value = in.getValue(i);
			// Empty rows are skipped and the total starts at "0". For example, "1", "" and "2.5"
			// give the Decimal_Add of 0, 1 and 2.5, and an input with no rows gives "0".
			if (!value.equals("")) {
				total = WedgeLibrary.Decimal_Add(total,value);
			}
		}

		//--保存
		out.setValue(total);

		//--正常終了
		return EXECUTE_OK;
		
	}

	/**
	 *	終了関数、変数の終了処理で使用。
	 *
	 */
	public void exit() {
	}

}
