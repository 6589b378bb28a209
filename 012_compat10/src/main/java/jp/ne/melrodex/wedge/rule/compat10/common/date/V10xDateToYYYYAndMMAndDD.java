/*
 * Splits each date value of the first input record into year, month and day, appending them to
 * output records 0, 1 and 2 in that order. getIOParameter caches the four records that execute
 * uses, so it must run before execute. exit releases them.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.date;

import java.util.Calendar;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 渡された日付をYYYYとMMとDDに分ける。<br>
 * indataの数は考慮しない。<br>
 * @memo　タイプをdefineしたほうがよさそうだ、V10xDateValue
 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule
 * @see jp.ne.melrodex.wedge.run.interfaces.DataInterface
 */
public class V10xDateToYYYYAndMMAndDD extends AbstractBusinessRule{

	private DataInterface indata = null;
	private DataInterface outdata0 = null;
	private DataInterface outdata1 = null;
	private DataInterface outdata2 = null;

	/**
	 * Rule線識別子を返す。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {

		indata = getInRecord(0);
		outdata0 = getOutRecord(0);
		outdata1 = getOutRecord(1);
		outdata2 = getOutRecord(2);

		if (indata == null) {
			return 2;
		}

		if (outdata0 == null || outdata1 == null || outdata2 == null) {
			return 2;
		}

		return 1;
	}

	/**
	 * Rule線を実行する。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#execute()
	 */
	public int execute() {
		
		// 変数の初期化
		String result        = null;
		String YYYY          = null;	// 年部
		String MM            = null;	// 月部
		String DD            = null;	// 日部
		int    status        = 1;
		// indata is set only by getIOParameter, so calling execute without it fails on the null
		// reference.
		int    size          = indata.getSize();			
		
		// 出力項目のクリア
		outdata0.clear();
		outdata1.clear();
		outdata2.clear();

		// 編集処理
		V10xDateValue v = new V10xDateValue();
		Calendar cal = null;
		for (int i = 0; i < size; i++) {

			String target = indata.getValue(i);

			v.setValue(target);
			// Numbers are written without zero padding: "2024/03/05" gives "2024", "3" and "5".
			// Two-digit years come out as 20xx, so "24/03/05" gives year "2024".
			outdata0.addValue(String.valueOf(v.getYear()));//YYYYの抽出
			outdata1.addValue(String.valueOf(v.getMonth()));//MMの抽出
			outdata2.addValue(String.valueOf(v.getDay()));//DDの抽出
		}

		// 終了
		return status;
	}

	/**
	 * Rule線を終了する。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#exit()
	 */
	public void exit() {
		indata = null;
		outdata0 = null;
		outdata1 = null;
		outdata2 = null;
	}
}
