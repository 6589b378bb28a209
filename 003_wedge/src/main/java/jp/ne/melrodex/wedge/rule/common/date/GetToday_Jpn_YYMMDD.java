/*
 * Builds today's date as a six-character YYMMDD string on the Japanese calendar and stores it in
 * the first output item. getIOParameter must run first to bind that item, execute fills it, and
 * exit drops the reference.
 */
package jp.ne.melrodex.wedge.rule.common.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 本日の日付を和暦（YYMMDD形式）で取得する。<br>
 * 年は西暦から1988（2019年5月からは令和の2018）を引いた2桁の値になる。<br>
 */
public class GetToday_Jpn_YYMMDD extends AbstractBusinessRule {
	/** 差分（西暦から引くと和暦の年になる） */
	private final int DIFF_TO_AD = 1988;
	/** 令和の差分と開始年月 */
	private final int DIFF_TO_AD_REIWA = 2018;
	private final int REIWA_START_YYYYMM = 201905;
	/** 結果文字列*/
	private DataInterface data = null;


	/**
	 * インターフェースのチェック<br>
	 * 結果の文字列は1番目の出力項目に格納される。<br>
	 *
	 * @return 前処理チェック結果コード(1 = 正常, 2 = 異常)
	 */
	public int getIOParameter(){
		//最終格納先のレベル
		data = getOutRecord(0);
		//警告
		if(data == null) return 2;
		return 1;
	}

	/**
	 * 本日の日付を和暦（YYMMDD形式）で取得する。<br>
	 *
	 * @return 変換処理結果コード(1 = 正常)
	 */
	public int execute(){
		SimpleDateFormat f = new SimpleDateFormat();
		Date d = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		f.applyPattern("MMdd");
		StringBuffer buf= new StringBuffer();
		// Compares year*100+month against 201905, adding 1 because Calendar.MONTH is zero-based;
		// March 2024 gives 202403, so the 2018 offset applies.
		int diff = (cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH) + 1 >= REIWA_START_YYYYMM) ? DIFF_TO_AD_REIWA : DIFF_TO_AD;
		// Adding 100 and dropping the first digit zero-pads the year to two digits: 2024-2018=6,
		// and 106 becomes "06".
		buf.append(Integer.toString(cal.get(Calendar.YEAR) - diff + 100).substring(1));
		buf.append(f.format(d));
		data.setValue(buf.toString());
		return 1;
	}

	/**
	 * 後処理<br>
	 * データインターフェースを解放する。<br>
	 */
	public void exit(){
		data = null;
	}
}
