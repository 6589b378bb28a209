package jp.ne.melrodex.wedge.pub.data.check;

import java.util.ResourceBundle;

import jp.ne.melrodex.wedge.run.interfaces.CheckLibraryInterface;

/**
 * デフォルトチェックライブラリです。<br>
 */
public class DefaultCheckLibrary extends AbstractCheckLibrary implements CheckLibraryInterface {
	
	/**
	 * コンストラクタ
	 */
	public DefaultCheckLibrary(){
		
		// Runs after the base constructor and replaces the Ver2 bundle with the Ver1 messages.
		setResourceBundle(ResourceBundle.getBundle("jp.ne.melrodex.wedge.pub.data.check.CheckLibraryMessageVer1"));
		
	}

	
	/**
	 * @see jp.ne.melrodex.wedge.pub.data.check.AbstractCheckLibrary#checkAllDataType(CheckResult, String, int)
	 */
	protected boolean checkAllDataType(CheckResult result, String item, int dataType) {
		return true;
	}
	
	/**
	 * @see jp.ne.melrodex.wedge.pub.data.check.AbstractCheckLibrary#getLength(String)
	 */
	protected int getLength(String item) {
		// Length is the byte count in the configured charset, or in the platform default when no
		// charset is set.
		return getBytes(item, getCharSet()).length;
	}
	
	/**
	 * 数値としてのバイト値 チェックを行います。
	 *
	 * @param	isRealTime リアルタイムチェックか否か
	 * @return		チェック結果
	 */
	protected boolean checkNumber(CheckResult result, String item, boolean isRealTime) {
		//エラーコード：CKE0015 (値:{0})
		if (!checkHalfLength(result, item)) {
			return false;
		}
		
		// The half-width byte test runs first, so a value with multi-byte characters reports
		// CKE0015 and never reaches the type-specific code.
		return super.checkNumber(result, item, isRealTime);
	}
	
	/**
	 * コードのチェックを行います。<br>
	 * すべての文字が0x007f未満であるか否か
	 *
	 * @param	item 		チェック値
	 * @param	isRealTime	リアルタイムチェックか否か
	 * @return		チェック結果
	 */
	protected boolean checkCode(CheckResult result, String item, boolean isRealTime) {
		//エラーコード：CKE0015 (値:{0})
		if (!checkHalfLength(result, item)) {
			return false;
		}
		
		return super.checkCode(result, item, isRealTime);
	}
	
	/**
	 * 英字のチェックを行います。
	 * 英字・・・大文字小文字英数(半角英数)
	 * 
	 * @param	item		チェック値
	 * @param	isRealTime	リアルタイムチェックか否か
	 * @return		チェック結果
	 */
	protected boolean checkAlphabet(CheckResult result, String item, boolean isRealTime) {
		//エラーコード：CKE0015 (値:{0})
		if (!checkHalfLength(result, item)) {
			return false;
		}
		
		return super.checkAlphabet(result, item, isRealTime);
	}
	/**
	 * 英数字のチェックを行います。<br>
	 * 大文字小文字英字＆0123456789しか許可しない
	 *
	 * @param	item		チェック値
	 * @param	isRealTime	リアルタイムチェックか否か
	 * @return		チェック結果
	 */
	protected boolean checkAlphabetNumber(CheckResult result, String item, boolean isRealTime) {
		//エラーコード：CKE0015 (値:{0})
		if (!checkHalfLength(result, item)) {
			return false;
		}
		
		return super.checkAlphabetNumber(result, item, isRealTime);
	}
	
	/**
	 * 日付のチェックを行います。<br>
	 * YYYYMMDD
	 *
	 * @param	item		チェック値
	 * @param	isRealTime	リアルタイムチェックか否か
	 * @return		チェック結果
	 */
	protected boolean checkDate(CheckResult result, String item, boolean isRealTime) {
		//エラーコード：CKE0015 (値:{0})
		if (!checkHalfLength(result, item)) {
			return false;
		}
		
		return super.checkDate(result, item, isRealTime);
	}
	
	/**
	 * 日時のチェックを行います。
	 * YYYYMMDDhhmmss
	 * 
	 * @param	item		チェック値
	 * @param	isRealTime	リアルタイムチェックか否か
	 * @return		チェック結果
	 */
	protected boolean checkDateTime(CheckResult result, String item, boolean isRealTime) {
		//エラーコード：CKE0015 (値:{0})
		if (!checkHalfLength(result, item)) {
			return false;
		}
		
		return super.checkDateTime(result, item, isRealTime);
	}
	
	/**
	 * 時刻のチェックを行います。
	 * hhmmss
	 *
	 * @param	item		チェック値
	 * @param	isRealTime	リアルタイムチェックか否か
	 * @return		チェック結果
	 */
	protected boolean checkTime(CheckResult result, String item, boolean isRealTime) {
		//エラーコード：CKE0015 (値:{0})
		if (!checkHalfLength(result, item)) {
			return false;
		}
		
		return super.checkTime(result, item, isRealTime);
	}
	
	/**
	 * 半角カナのチェックを行います。
	 * 
	 * @param	item		チェック値
	 * @param	isRealTime	リアルタイムチェックか否か
	 * @return		チェック結果
	 */
	protected boolean checkHalfKana(CheckResult result, String item, boolean isRealTime) {
		//エラーコード：CKE0015 (値:{0})
		if (!checkHalfLength(result, item)) {
			return false;
		}
		
		return super.checkHalfKana(result, item, isRealTime);
	}
	
	/**
	 * プラスの数字のチェックを行います。<br>
	 *
	 * @param	item		チェック値
	 * @param	isRealTime	リアルタイムチェックか否か
	 * @return		チェック結果
	 */
	protected boolean checkPositiveNumber(CheckResult result, String item, boolean isRealTime) {
		//エラーコード：CKE0015 (値:{0})
		if (!checkHalfLength(result, item)) {
			return false;
		}

		return super.checkPositiveNumber(result, item, isRealTime);
	}
	
	/**
	 * バイト値比較による半角チェックを行います。<br>
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkHalfLength(CheckResult result, String item) {
		// Half-width means every char encodes to exactly one byte, so the char count must equal
		// the byte count; "ａ" fails in a double-byte encoding.
		if (item.length() != getBytes(item, getCharSet()).length) {
			//エラーコード：CKE0015 (値:{0})
			setCheckResult(result, false, "CKE0015", new Object[]{item});
			return false;
		}
		
		return true;
	}
	

	/**
	 * 数値の桁数チェックを行います。<br>
	 * 
	 * @param result		チェック結果
	 * @param item			チェック値
	 * @param size			バイト数
	 * @param decimalSize	小数点以下の桁数
	 * @param startZero		0付加
	 * @param dataType		データタイプ
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkLength(CheckResult result, String item, int size, int decimalSize, boolean startZero, int dataType) {
		
		// Unlike the base class, only type 3 uses digit counting here; type 10 falls to the plain
		// byte length check.
		switch (dataType) {
			case 3 :
				return checkNumberLength(result, item, size, decimalSize, startZero);
			default :
				return checkLength(result, item, size, startZero);
		}

	}
	
}
