/*
 * Checks row by row that argument 0 is strictly greater than argument 1, both compared as
 * BigDecimal, so equal values fail. getIOParameter binds the two inputs. execute runs the
 * comparison and, on failure with a rule parameter set, shows that error dialog. It then passes
 * the result to executeParameterSkip.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.check;

import java.math.BigDecimal;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * Wedge Ver2での大小チェック
 * 
 * 引数が大きい方のチェック。同じはダメ。
 * 
 * 各処理がOKな場合、“１”を返し、ダメな次の項目へジャンプする。
 * 
 * エラー処理不明
 */
public class V10xCheckBigSmall extends		V10xSkipRule {

	//--引数、その他
	DataInterface big		= null;
	DataInterface small	= null;

	/**
	 *	引数設定
	 * @return				実行結果
	 */
	public int getIOParameter() {

		//--引数０の設定
		big = getInRecord(0);
		if (big==null) return IO_PARAMETER_ERROR;

		//--引数１の設定
		small = getInRecord(1);
		if (small==null) return IO_PARAMETER_ERROR;

		//--ＯＫ
		return IO_PARAMETER_OK;
	}

	/**
	 *	ここで処理する。
	 * @return 実行結果
	 */
	public int execute() {
		
		int	result=_execute();

		//--エラー処理
		if (result!=EXECUTE_OK && getRuleParameter().length()!=0) {
			super.showErrorDialog(getRuleParameter());
		}
		
		// The skip decision follows the dialog and uses the same result code.
		super.executeParameterSkip(result);
		return result;

	}
	
	private int _execute() {
	

		//--列型でない場合は１回だけ実施する
		int size = big.getSize();

		String	val1		=null;
		String	val2		=null;
		BigDecimal bigVal	=null;
		BigDecimal sm		=null;

		for (int l=0;l<size;l++) {
	
			//--値取得
			val1 = RuleLibrary.convertGetValue(big,l);
			val2 = RuleLibrary.convertGetValue(small,l);
	
			//--チェック
			bigVal 	= new BigDecimal(val1);
			sm 	= new BigDecimal(val2);

			// compareTo must return exactly 1. For example, 5 against 5, or 5.0 against 5, gives 0
			// and fails. A value the BigDecimal constructor cannot parse makes it throw.
			if (bigVal.compareTo(sm)!=1) {
				return HAS_DATA_ERROR;
			}
		}

		//--ＯＫ
		return EXECUTE_OK;

	}

	/**
	 *	終了関数、変数の終了処理で使用。
	 *
	 */
	public void exit() {

		//--変数解放
		big		= null;
		small	= null;

	}

}
