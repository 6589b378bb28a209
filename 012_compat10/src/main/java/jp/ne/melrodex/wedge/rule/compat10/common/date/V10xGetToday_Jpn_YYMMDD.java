package jp.ne.melrodex.wedge.rule.compat10.common.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * YYMMDD形式の年号までを抜き取る。<br>
 * 「その年の本日の日付」 <br>
 * をフォーマットする。 <br>
 * ex. 西暦2003年05月07日 → 150507 <br>
 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule
 * @see jp.ne.melrodex.wedge.run.interfaces.DataInterface
 */
public class V10xGetToday_Jpn_YYMMDD extends AbstractBusinessRule{

	/**
	 * 西暦からこの差分を引いて年号の年を求める。 <br>
	 */
	
	final private int DIFF_TO_AD = 1988;			// 西暦への変換差分 
	final private int DIFF_TO_AD_REIWA = 2018;		// 令和の西暦への変換差分
	final private int REIWA_START_YYYYMM = 201905;	// 令和の開始年月
	
	/**
	 * Taken from output record 0 in getIOParameter(); execute() relies on it being non-null.
	 */
	private DataInterface data        = null;
	
	/**
	 * Rule線識別子を返す。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#getIOParameter()
	 */
	public int getIOParameter(){

		data = getOutRecord(0);							// 出力項目格納用
		if (data == null) {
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
		String result        = null;			// 編集した結果を格納
		String target        = null;			// 編集対象データ
		int    status        = 1;		// 戻り値
		
		// 編集処理
		SimpleDateFormat sdf = new SimpleDateFormat();
		Date date = new Date();
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		sdf.applyPattern("MMdd");
		// Uses the same Date as cal, so the month, day and year come from one instant.
		String strDate = sdf.format(date);
		// Subtracts the era offset: 2003 - 1988 gives 15, and from May 2019 Reiwa's, 2024 - 2018
		// gives 06. The year is padded to two digits.
		int yyyymm = cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH) + 1;
		int diff = (yyyymm >= REIWA_START_YYYYMM) ? DIFF_TO_AD_REIWA : DIFF_TO_AD;
		String sYear = Integer.toString(cal.get(Calendar.YEAR) - diff + 100).substring(1);	

		// 年号で処理するため、YYYYは取得しない
        strDate = sYear + strDate;
		
		// 取得データの設定
		data.setValue(strDate);
		
		// 終了
		return status;
	}

	/**
	 * Rule線を終了する。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#exit()
	 */
	public void exit(){

		// 解放
		data = null;
	}	
}
