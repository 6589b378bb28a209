/*
 * Converts small katakana to their large forms and then escapes a fixed set of special characters
 * with a backslash. The constructor loads a Properties table from Kana.uni and caches four strings
 * from it. SMALL_KANA1 and LARGE_KANA1 map single characters by position. SMALL_KANA2 holds
 * two-character sequences, and its n-th pair maps to the n-th character of LARGE_KANA2.
 * getXM_Convert runs the mapping step, then the escaping step. Each step returns its input
 * unchanged if it throws.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.io.FileInputStream;
import java.util.Properties;

//-***************************************************************************-
/**<p>カタカナ→大文字カタカナ変換。</p>
*<p>文字列親のカタカナを大文字カタカナに変換します。</p>
*<p></p>
* 
*
*/
//
//
//******************************************************************************
public class XM_KanaConv {

	protected XM_ServerControlData		m_ServerControlData;			/* 制御データオブジェクト */

	/**
	 * Kept after construction, but only the four strings read from it are used by the conversion.
	 */
	protected Properties			m_Kana = null;			/* 大文字カタカナテーブル */

	/**
	 * Same length as SMALL_KANA1: the character at index k replaces the one at index k in
	 * SMALL_KANA1.
	 */
	protected String				LARGE_KANA1  = null;			/* 大文字カタカナセット			 */
	protected String				SMALL_KANA1  = null;			/* 小文字カタカナセット			 */
	/**
	 * Holds half as many characters as SMALL_KANA2, one for each two-character entry there.
	 */
	protected String				LARGE_KANA2  = null;		/* 大文字カタカナセット with 濁点 */
	protected String				SMALL_KANA2  = null;		/* 小文字カタカナセット with 濁点 */

	protected int					LARGE_KANA1_SIZE;		/* 大文字カタカナセット			 */
	protected int					SMALL_KANA1_SIZE;		/* 小文字カタカナセット			 */
	protected int					LARGE_KANA2_SIZE;		/* 大文字カタカナセット with 濁点 */
	protected int					SMALL_KANA2_SIZE;		/* 小文字カタカナセット with 濁点 */
//
//	***************************************
//	*                                     *
//	*      システム管理メソッド           *
//	*                                     *
//    ***************************************
//
	/**
	*	制御データレコードを指定して、カタカナ変換テーブルの読み込み。
	*<p>
	*@param  serverControlData	制御データレコードオブジェクト
	*</p>
	*/
	public XM_KanaConv(XM_ServerControlData serverControlData)
	{
		m_ServerControlData = serverControlData;
		m_Kana = getXM_Properties();
		LARGE_KANA1 = ( String )m_Kana.get("LARGE_KANA1");
		SMALL_KANA1 = ( String )m_Kana.get("SMALL_KANA1");
		LARGE_KANA2 = ( String )m_Kana.get("LARGE_KANA2");
		SMALL_KANA2 = ( String )m_Kana.get("SMALL_KANA2");
		// The table must have loaded and contain all four keys; otherwise construction ends with a
		// NullPointerException here or on the casts above.
		LARGE_KANA1_SIZE = LARGE_KANA1.length();
		SMALL_KANA1_SIZE = SMALL_KANA1.length();
		LARGE_KANA2_SIZE = LARGE_KANA2.length();
		SMALL_KANA2_SIZE = SMALL_KANA2.length();

		return;
	}
	/**
	*	終了処理を行います。
	*/
	public void XM_Terminate()
	{
		finalize();
		return;
	}
	protected void finalize() {
		if ( LARGE_KANA1 != null )
		{
			LARGE_KANA1 = null;
		}
		if ( SMALL_KANA1 != null )
		{
			SMALL_KANA1 = null;
		}
		if ( LARGE_KANA2 != null )
		{
			LARGE_KANA2 = null;
		}
		if ( SMALL_KANA2 != null )
		{
			SMALL_KANA2 = null;
		}
		return;
	}
//
//	***************************************
//	*                                     *
//	*      共通処理メソッド               *
//	*                                     *
//    ***************************************
//
	/**
	*		カタカナ変換テーブルの読み込み。
	*<p>
	*@return	Properties			大文字カタカナテーブル
	*</p>
	*/
	public Properties getXM_Properties()
	{
		Properties					prop = null;		//	大文字カタカナテーブル
		try {
			m_ServerControlData.XM_setDetailMsg(this,"XM_KanaConv getXM_Properties start");
			prop = new Properties();
			prop.load(new FileInputStream("Kana.uni"));
		}
		catch(Exception exception) {
			m_ServerControlData.getWedgeLog().errorLog(m_ServerControlData.getXM_ControlRecord().getVector(),exception);
			// Returning null makes the constructor fail when it reads the first key.
			prop = null;
		}
		finally {
		}
		return prop;
	}
	/**
	*		カタカナ大文字カタカナ変換。
	*<p>
	*@param	String				変換元カタカナ
	*@return	String				変換後大文字カタカナ
	*</p>
	*/
	public String getXM_Convert(String string)
	{
		String						returnStr = null;	//	変換後大文字カタカナ
		try {
			m_ServerControlData.XM_setDetailMsg(this,"XM_KanaConv getXM_Convert start");
/* 濁点・半濁点を変換 */
			returnStr  = getXM_Convert1(string);
/* 特殊文字をエスケープ */
			returnStr = getXM_Convert2(returnStr);
		}
		catch(Exception exception) {
			m_ServerControlData.getWedgeLog().errorLog(m_ServerControlData.getXM_ControlRecord().getVector(),exception);
			// Null is also the result for null input, because both steps then return their null
			// argument.
			returnStr = null;
		}
		finally {
		}
		return returnStr;
	}
	/**
	*		カタカナ大文字カタカナ変換その１。
	*<p>
	*@param	String				変換元カタカナ
	*@return	String				変換後大文字カタカナ
	*</p>
	*/
	private String getXM_Convert1(String string)
	{
		StringBuffer					buf = null;
		String						returnStr = null;	//	変換後大文字カタカナ
		try {
			m_ServerControlData.XM_setDetailMsg(this,"XM_KanaConv getXM_Convert1 start");
			int stringLength = string.length();
			buf = new StringBuffer(stringLength);
			int i;
			for (i = 0; i < stringLength; i++){
				// Reset for every character, so one match never suppresses the fallback for the
				// next character.
				boolean convertFlag = false;
//	２文字分のサーチ
			if (i<(stringLength-1)) {
				int k;
				// SMALL_KANA2 holds two characters per entry, and k steps by two, one entry at
				// a time.
				for (k = 0; k + 1 < SMALL_KANA2_SIZE; k += 2){
					// Pairs are tried before single characters, so a two-character sequence wins
					// over a mapping of its first character alone.
					if ((string.charAt(i) == SMALL_KANA2.charAt(k)) &&
					(string.charAt(i+1) == SMALL_KANA2.charAt(k+1)) ) {
						// Turns the pair offset into an entry number. For example, a match at k =
						// 4 is entry 2, so LARGE_KANA2.charAt(2) is appended. Reusing k is
						// harmless because the loop breaks straight after.
						k = (k / 2);
						buf.append(LARGE_KANA2.charAt(k));
						convertFlag = true;
						// Together with the for loop's own increment, this moves i past both
						// matched characters. For input length 3 with a pair at 0 and 1, the next
						// character looked at is index 2.
						i+=1;
						break;
					}
				}
			// Skips the single-character search for a pair that was already replaced.
			if (convertFlag == true ) {
				continue;
			}
			}
//  １文字分のサーチ
				int k2;
				for (k2 = 0; k2 < SMALL_KANA1_SIZE; k2++){
					// Only the first match in SMALL_KANA1 counts, so a duplicate later in the
					// string would never be used.
					if ((string.charAt(i) == SMALL_KANA1.charAt(k2))) {
						buf.append(LARGE_KANA1.charAt(k2));
						convertFlag = true;
						break;
					}
				}
				// Characters outside both tables are copied as they are.
				if (convertFlag == false) {
					buf.append(string.charAt(i));
				}
			}
			returnStr = buf.toString();
		}
		catch(Exception exception) {
			m_ServerControlData.getWedgeLog().errorLog(m_ServerControlData.getXM_ControlRecord().getVector(),exception);
			// On any exception the whole input comes back unconverted, not partly converted.
			returnStr = string;
		}
		finally {
			if (buf != null )
			{
				buf = null;
			}
		}
		return returnStr;
	}
	/**
	*		カタカナ大文字カタカナ変換その２。
	*<p>
	*@param	String				変換元カタカナ
	*@return	String				変換後大文字カタカナ
	*</p>
	*/
	private String getXM_Convert2(String string)
	{
		StringBuffer					buf = null;
		String						returnStr = null;	//	変換後大文字カタカナ
		// Each of these six characters gets a backslash in front. For example, "a_b#" becomes
		// "a\_b\#".
		String						specialString = "&%_{}#";
		// Must equal the length of specialString, or some characters are not checked or charAt
		// fails.
		int							specialStringSize = 6;
		boolean						convertFlag = false;
		try {
			m_ServerControlData.XM_setDetailMsg(this,"XM_KanaConv getXM_Convert2 start");
			int stringLength = string.length();
			buf = new StringBuffer(stringLength);
			int i;
			for (i = 0; i < stringLength; i++){
				convertFlag = false;
				int k;
				for (k = 0; k < specialStringSize; k++) {
					if (string.charAt(i) == specialString.charAt(k)) {
						buf.append("\\");
						buf.append(string.charAt(i));
						convertFlag = true;
						break;
					}
				}
				if (convertFlag == false) {
					buf.append(string.charAt(i));
				}
			}
			returnStr = buf.toString();
		}
		catch(Exception exception) {
			m_ServerControlData.getWedgeLog().errorLog(m_ServerControlData.getXM_ControlRecord().getVector(),exception);
			// On failure, the input from the mapping step is returned without escapes.
			returnStr = string;
		}
		finally {
			if (buf != null )
			{
				buf = null;
			}
		}
		return returnStr;
	}
}
