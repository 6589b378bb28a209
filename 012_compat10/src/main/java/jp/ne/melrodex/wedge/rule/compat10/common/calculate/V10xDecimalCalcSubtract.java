/*
 * Subtracts argument 1 from argument 0 row by row and writes the differences into output argument
 * 0. getIOParameter binds both inputs and the output, and reports an error if any of them is
 * missing. execute takes the larger of the two sizes as the row count and reads each row through
 * RuleLibrary.convertGetValue. It collects the WedgeLibrary.Decimal_Subtract results and only then
 * clears and refills the output.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.calculate;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * Wedge Ver2での引き算処理用標準ルール
 * 
 * 引数２からの二項で減算処理を行い、引数０で結果を出力する。
 * 
 * 列型の場合、引数が欠けていれば、０として処理を行う。
 * 
 */
public class V10xDecimalCalcSubtract extends	AbstractBusinessRule {

	//--引数、その他
	DataInterface	indata0	= null;
	DataInterface	indata1	= null;
	DataInterface	outdata	= null;

	/**
	 *	引数設定
	 * @return				実行結果
	 */
	public int getIOParameter() {

		//--引数０の設定
		indata0 = getInRecord(0);
		indata1 = getInRecord(1);
		outdata = getOutRecord(0);
		if (indata0!=null && indata1!=null && outdata!=null) {
			return IO_PARAMETER_OK;
		} else {
			return IO_PARAMETER_ERROR;
		}

	}

	/**
	 *	ここで処理する。
	 *
	 * @return 実行結果
	 */
	public int execute() {

		//--引数"0"の判断とデータの必要行チェック

		String val0=null;
		String val1=null;
		int iMaxRow=0;
		
		//--列型、どちらか大きい方を基に演算
		if (indata0.getSize()>indata1.getSize()) {
			    iMaxRow = indata0.getSize();
		} else {
			    iMaxRow = indata1.getSize();
				
		}

		//--演算
		Vector vec	=	new Vector();
		for (int l=0;l<iMaxRow;l++) {

			//--値取得
			val0=RuleLibrary.convertGetValue(indata0,l);
			val1=RuleLibrary.convertGetValue(indata1,l);
	
			//--引数２の対策
			if (val0.equals("")) {val0="0";}
			if (val1.equals("")) {val1="0";}
	
			//--計算結果の作成
			vec.add(WedgeLibrary.Decimal_Subtract(val0,val1));

		}

		//--出力用版に追加
		outdata.clear();
		for (int l=0;l<vec.size();l++) {
			outdata.addValue((String)vec.get(l));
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
		indata0= null;
		indata1= null;
		outdata= null;

	}

}
