/*
 * Rounds every value of each input half-up to a number of places taken from the rule parameter and
 * writes the results with trailing fractional zeros removed. execute sets scale and round, then
 * runs loopInOutRecord, which passes each input/output pair to loopInOutRecordSub.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.calculate;

import java.math.BigDecimal;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.compat10.V10xRuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 丸め処理。引数0の型は、数値型である必要があり、列型の場合は同一Pointであること。
 * 参照　The RoundingMode Enum
 * 
 */
public class V10xRoundValue extends	AbstractBusinessRule {

	int	scale	= 0;
	int	round	= 0;

	/**
	 *	ここで処理する。
	 * @return	実行結果
	 */
	public int execute() {

		//--パラメータ取得
		if (getRuleParameter()==null || getRuleParameter().length()==0) {
			scale = 1;
		} else {
			// A non-numeric parameter makes Integer.parseInt throw NumberFormatException.
			scale = Integer.parseInt(getRuleParameter());
		}
		round = BigDecimal.ROUND_HALF_UP;

		//--ループ
		return loopInOutRecord();

	}

	/**
	 *	丸め処理
	 *
	 *  @param	in:入力変数
	 *	@param	out:出力変数
	 *	@param	OutLoopPoint:出力渡す際に使用するPoint(今回の意味はない)
	 */
	protected int loopInOutRecordSub(DataInterface in,DataInterface out,int OutLoopPoint) {

		//--値取得
		int size = in.getSize();
		String	[]valin = V10xRuleLibrary.getItemToStringArray(in);

		out.clear();
		for (int i=0 ;i < size; i++) {
			// A null or empty value stops at once with HAS_DATA_ERROR; the output keeps only the
			// rows already added after the clear.
			if (valin[i]==null || valin[i].equals("")) {
				return HAS_DATA_ERROR;	//--null,""はエラー
			} else {
				// The value kept is scale minus one fraction digits. For example, parameter 3
				// turns "2.345" into "2.35", and the default of 1 turns "2.5" into "3".
				String	noZero	= new BigDecimal(valin[i]).setScale(scale-1,round).toString();
				int		posMine	= noZero.length();

				//--小数点以下の０をカット
				if (noZero.indexOf(".")!=-1) {
					// Strips zeros from the right and then a bare point, so "1.50" becomes "1.5"
					// and "2.00" becomes "2". A string without a point, such as "100", keeps its
					// zeros.
					while (posMine>0) {
						char	oneChar=noZero.charAt(posMine-1);
						if (oneChar=='0') {
							posMine--;
						} else if (oneChar=='.') {
							posMine--;
							break;
						} else {
							break;
						}
					}
				}
				out.addValue(noZero.substring(0,posMine));
			}
		}

		//--正常値
		return EXECUTE_OK;

	}

	/**
	 *	引数設定
	 * @return				実行結果
	 */
	public int getIOParameter() {
		return IO_PARAMETER_OK;
	}

	/**
	 *	終了関数、変数の終了処理で使用。
	 *
	 */
	public void exit() {
	}

}
