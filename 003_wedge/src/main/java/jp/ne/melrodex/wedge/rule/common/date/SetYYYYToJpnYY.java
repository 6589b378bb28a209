package jp.ne.melrodex.wedge.rule.common.date;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 西暦⇒和暦へ変換し、その結果をそれぞれの項目へ代入する。<br>
 * 元号は、以下の数値が返される。<br>
 * 明治    1 <br>
 * 大正    2 <br>
 * 昭和    3 <br>
 * 平成    4 <br>
 */
public class SetYYYYToJpnYY extends AbstractBusinessRule {

	// 西暦
	private DataInterface inputAnnoDomini   = null;

    // 元号
    private DataInterface outputGengo		= null;
    // 日本号の年代
    private DataInterface outputJapanYear	= null;

	static private final int GENGO_MEIJI    = 0;
	static private final int GENGO_TAISYO   = 1;
	static private final int GENGO_SYOUWA   = 2;
	static private final int GENGO_HEISEI   = 3;

	// 元号テーブル
	static private final int[] sabun = {
		1867,	// (GENGO_MEIJI)
		1911,	// (GENGO_TAISYO) 
		1925,	// (GENGO_SYOUWA)
		1988,	// (GENGO_HEISEI)
	};

	/**
	 * 変換処理をする。<br>
	 * 
	 *
	 * @return 変換処理結果コード(1 = 正常)
	 * @see #getIOParameter()
  	*/
	public int execute() {
		String []  names = new String[inputAnnoDomini.getSize()];
		int size = inputAnnoDomini.getSize();
		
		for(int i = 0; i < size; i++){
			names[i] = inputAnnoDomini.getValue(i);
		}//for i end
		
		
		if (outputGengo != null) {
			outputGengo.clear();
		}
		// Only the year output is required. The era output is optional and is null-checked each
		// time it is used.
		outputJapanYear.clear();

		for(int i = 0; i < size; i++) {

			int year = Integer.parseInt(names[i]);

			// 西暦以下の差分の数が元号の値になる
			int gengo;
			// The loop stops at the first offset that is not below the year, so gengo counts the
			// offsets below it: 1 is Meiji through 4 is Heisei. For example, 1989 gives 4 with
			// year 1, and 1988 gives 3 with year 63. The table has no later era, so 2019 gives
			// Heisei 31.
			for(gengo = 0; gengo < sabun.length && year > sabun[gengo]; gengo++){
			}//for gengo end

			// A year of 1867 or earlier gives era 0 and is written unchanged as a western year.
			if ( gengo >= 1 ){
				year = year - sabun[gengo - 1];
			}//if end

			outputJapanYear.addValue(String.valueOf(year));
			if (outputGengo != null) {
				outputGengo.addValue(String.valueOf(gengo));
			}
		}//for i end
		return 1;
	}

	/**
	 * インターフェースのチェック<br>
	 * コネクター引数を保持する。<br>
	 *
	 * @return 前処理チェック結果コード(1 = 正常, 2 = 異常)
	 */
	public int getIOParameter() {
		// 西暦
		inputAnnoDomini = this.getInRecord(0);   // 年
		outputJapanYear	= this.getOutRecord(0);   // 年
		// The era output may be left unconnected. getIOParameter checks only the western-year
		// input and the year output.
		outputGengo			= this.getOutRecord(1); // 元号
		do {
			// 西暦のコネクターが外れている。
			if(inputAnnoDomini == null)	break; // 西暦
			// 日本号の年代のコネクターが外れている
			if(outputJapanYear == null) break;
			// コネクター貼り付け完了
			return 1;
		}while(false);
		// 不正
		return 2;
	}

	/**
	 * 後処理<br>
	 * データインターフェースを解放する。<br>
	 */
	public void exit() {
		// 西暦
		inputAnnoDomini	= null;

		// 日本号の年代
		outputJapanYear	= null;
		// 元号
		outputGengo		= null;
	}

}
