package jp.ne.melrodex.wedge.rule.common.date;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
* 西暦の項目へ、指定された元号と年から算出した値を設定する。<br>
* 元号の値は（0 = 明治、1 = 大正、2 = 昭和 、3 = 平成） と定義し、<br>
* 各元号の年に足す差分は、以下の通り。<br>
* 明治は、1867<br>
* 大正は、1911<br>
* 昭和は、1925<br>
* 平成は、1988<br>
*/
public class SetJpnYYToYYYY extends AbstractBusinessRule {

    // 元号
    private DataInterface InputGengo        = null;
    // 年
    private DataInterface InputJapanYear    = null;
	
	// 西暦
	private DataInterface OutputAnnoDomini  = null;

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
	 * 変換処理<br>
	 * 
	 *
	 * @return 変換処理結果コード(1 = 正常)
	 * @see #getIOParameter()
  	*/
	public int execute() {
 		int flag = 0;
		int system = 0;

		// The row count comes from the era record. The year record must hold at least as many
		// values.
		int [] OutFormat = new int[InputGengo.getSize()];
	
		for(int i = 0; i < OutFormat.length; i++) {

			// A year or era value that is not numeric throws NumberFormatException out of execute.
			int year = Integer.parseInt(InputJapanYear.getValue(i));
			
			int gengo  = Integer.parseInt(InputGengo.getValue(i));
			// An unknown era code is logged and skipped. Its slot keeps 0, so the output writes
			// "0" there and rows stay aligned with the input.
			if(gengo < 0 || gengo >= sabun.length) {
				this.writeLog("元号区分" + gengo + "は、現在このビジネスルールにて解析不能な元号です。");
				continue;
			}
			
			// Era codes here start at 0 for Meiji. For example, Heisei (3) year 31 gives 31 + 1988
			// = 2019. SetYYYYToJpnYY returns 1 for Meiji, so its codes are one higher than these.
			OutFormat[i] = year + sabun[gengo];

		}//for i end
		
		OutputAnnoDomini.clear();
		
		for(int i = 0; i < OutFormat.length; i++) {
			OutputAnnoDomini.addValue(Integer.toString(OutFormat[i]));
		}//for i end
		
		return 1;
	}

	/**
	 * インターフェースのチェック<br>
	 *
	 * @return 前処理チェック結果コード(1 = 正常, 2 = 異常)
	 */
	public int getIOParameter() {
		// Input 0 is the year and input 1 is the era, the reverse of the order of the fields.
		InputJapanYear    	= this.getInRecord(0);  // 年
		InputGengo			= this.getInRecord(1);	// 元号
		OutputAnnoDomini 	= this.getOutRecord(0);	// 西暦
		do {
			//元号の指定無し
			if(InputGengo == null)
				return 2;
			//西暦の指定無し
			if(OutputAnnoDomini == null)
			return 2;
		} while (false);
		return 1;
	}

	/**
	 * 後処理<br>
	 * データインターフェースを解放する。<br>
	 */
	public void exit() {
	    // 元号
	    InputGengo			= null;
	    // 年
	    InputJapanYear		= null;

		// 西暦
		OutputAnnoDomini	= null;
	}

}
