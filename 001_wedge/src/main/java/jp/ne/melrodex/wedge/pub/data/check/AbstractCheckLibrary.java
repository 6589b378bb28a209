package jp.ne.melrodex.wedge.pub.data.check;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.pub.data.check.library.LibraryCommon;
import jp.ne.melrodex.wedge.run.interfaces.CheckLibraryInterface;

/**
 * チェックライブラリの基となるクラスです。
 */
public abstract class AbstractCheckLibrary implements CheckLibraryInterface {

	/**
	 * Encoding name used by getBytes for byte lengths and number digit counts; null means the
	 * platform default encoding.
	 */
	private String charSet = null;
	
	private ResourceBundle messageResource = null;

	/**
	 * コンストラクタ
	 */
	public AbstractCheckLibrary(){
		
		// Subclasses may replace this bundle in their own constructor, since this runs first;
		// DefaultCheckLibrary swaps in the Ver1 messages.
		setResourceBundle(ResourceBundle.getBundle("jp.ne.melrodex.wedge.pub.data.check.CheckLibraryMessageVer2"));
		
	}

	/**
	 * @see jp.ne.melrodex.wedge.run.interfaces.CheckLibraryInterface#check(String, int, boolean, String[], int, int, boolean, boolean, String, String)
	 */
	public CheckResult check(
		String item,
		int dataType,
		boolean omitOk,
		String[] _enum,
		int size,
		int decimalSize, //小数部サイズ
		boolean startZero,
		boolean refFmtTbl,
		String min, 
		String max) {

		// The result starts as OK, and each step below overwrites it only on failure, so the first
		// failing step decides the error code and message.
		CheckResult result = new CheckResult();
		result.setResult(true);

		// The empty-value check applies only when all three conditions hold; otherwise an empty
		// item goes on to the type and length steps.
		if (omitOk && refFmtTbl && dataType != 0) {
			if (!checkOmit(result, item)) {
				return result;
			}
		}
		// Order matters: the character-set check runs before the per-type checks, so a character
		// outside the set is reported as such even if it would also fail the type check.
		if (!checkAllDataType(result, item, dataType)) {
			return result;
		}
		// A false from this step ends the check without setting an error code.
		if (!isValidChar(item, dataType)) {
			return result;
		}
		if (!checkType(result, item, dataType, false)) {
			return result;
		}
		// The enum check runs before the length and range checks, so a value outside the list is
		// reported as CKE0010 even when it is also too long.
		if (!checkEnum(result, item, _enum)) {
			return result;
		}
		if (!checkLength(result, item, size, decimalSize, startZero, dataType)) {
			return result;
		}
		if (!checkMinimum(result, item, min, dataType)) {
			return result;
		}
		if (!checkMaximum(result, item, max, dataType)) {
			return result;
		}

		return result;
	}
	
	/**
	 * @see jp.ne.melrodex.wedge.run.interfaces.CheckLibraryInterface#isInsertOk(String, String, int, int, int, int)
	 */
	public CheckResult isInsertOk(
		String originalVolume,
		String newVolume,
		int cursorPosition,
		int dataType,
		int size,
		int decimalSize) {
			
		// Real-time check run while typing: it judges the value as it would look after inserting
		// newVolume at the cursor.
		CheckResult result = new CheckResult();
		result.setResult(true);

		String checkItem = null;
		
		try {
			//チェック用の文字列の生成
			checkItem = createCheckString4InsertCheck(originalVolume, newVolume, cursorPosition);

			//タイプによるチェック(リアルタイムチェック用)
			checkAllDataType4RealTime(result, checkItem, newVolume, cursorPosition, dataType);
			
			//妥当文字のチェック
			if (!isValidChar(checkItem, dataType)) {
				return result;
			}
			
			//タイプによるチェック(リアルタイムチェック用)
			checkType(result, checkItem, dataType, true);

			//バイトサイズのチェック
			if (checkLength(result, checkItem, size, decimalSize, false, dataType)) {
				return result;
			}
			
			return result;
		} finally {
			//チェック用の文字列の解放
			checkItem = null;
		}
		
	}
	
	/**
	 * リアルタイムチェック用のチェック文字列を生成します。
	 * 
	 * @param originalVolume		もとの値
	 * @param newVolume				新しい値
	 * @param cursorPosition			カーソル位置
	 * @return			チェック用の文字列
	 */
	protected String createCheckString4InsertCheck(
				String originalVolume,
				String newVolume,
				int cursorPosition) {
		
		String result = null;
		
			// Cursor 0 prepends and a cursor at or past the end appends, so substring is only
			// called with an index strictly inside the original.
			if (cursorPosition == 0) {
				
				result = new StringBuffer().append(newVolume).append(originalVolume).toString();
				
			} else if (cursorPosition >= originalVolume.length()) {

				result = new StringBuffer().append(originalVolume).append(newVolume).toString();

			} else {

				result = new StringBuffer().append(originalVolume.substring(0, cursorPosition))
											.append(newVolume)
											.append(originalVolume.substring(cursorPosition))
											.toString();

			}
		
		return result;
		
	}

	/**
	 * オミットチェックを行います。<br>
	 * オミット（transparent）項目でないのに存在しない場合、チェックNG
	 * 
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkOmit(CheckResult result, String item) {
		// Both null and "" count as missing and give CKE0009.
		if (item == null || item.length() == 0) {
			//エラーコード：CKE0009
			setCheckResult(result, false, "CKE0009", null);
			return false;
		}
		return true;
	}
		
	/**
	 * 妥当文字チェックを行います。
	 * 
	 * @param item					チェック値
	 * @param dataType				データタイプ
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean isValidChar(String item, int dataType) {
		// Data types 8, 14 and 0 always yield false here, which stops check() before the type,
		// enum, length and range steps.
		if (dataType == 8 || 
				dataType == 14 || 
				dataType == 0) {
			return false;
		}
		if (item == null || item.length() == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * 最初のタイプチェックを行います。<br>
	 * 属性以外の文字列タイプの場合、そこで、単一バイトの文字のみで構成されているか否かチェックしなければならない
	 * javaデフォルトエンコードが判らないので文字は16ビットで記録コードとして属性以外の3バイトの文字列タイプと仮定する
	 * 
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param dataType				データタイプ
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected abstract boolean checkAllDataType(CheckResult result, String item, int dataType);
	

	/**
	 * 最初のタイプチェック(リアルタイムチェック用)を行います。<br>
	 * 属性以外の文字列タイプの場合、そこで、単一バイトの文字のみで構成されているか否かチェックしなければならない
	 * javaデフォルトエンコードが判らないので文字は16ビットで記録コードとして属性以外の3バイトの文字列タイプと仮定する
	 * 
	 * @param result				チェック結果
	 * @param newItem				(カーソル位置を考慮した)チェック文字列
	 * @param addItem				新規文字列
	 * @param cursorPosition		カーソル位置
	 * @param dataType				データタイプ
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkAllDataType4RealTime(CheckResult result, String newItem, String addItem, int cursorPosition, int dataType) {
		
		// Subclasses can override this to look at the whole candidate string in newItem; by
		// default only the inserted text is checked.
		return checkAllDataType(result, addItem, dataType);
		
	}
	
	/**
	 * 文字の長さを取得します。
	 * 
	 * @param item					チェック値
	 * @return		文字の長さ
	 */
	protected abstract int getLength(String item);	
	

	/**
	 * タイプ別の値チェックを行います。<br>
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param dataType				データタイプ
	 * @param isRealTime			リアルタイムチェックか否か
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkType(
		CheckResult result,
		String item,
		int dataType,
		boolean isRealTime) {

		// Only these data types have a content check; any other type passes this step unchanged.
		switch (dataType) {
			case 6 :
				if (!checkDate(result, item, isRealTime)) {
					return false;
				}
				break;
			case 7 :
				if (!checkTime(result, item, isRealTime)) {
					return false;
				}
				break;
			case 5 :
				if (!checkDateTime(result, item, isRealTime)) {
					return false;
				}
				break;
			case 4 :
				if (!checkAlphabet(result, item, isRealTime)) {
					return false;
				}
				break;
			case 13 :
				if (!checkFullAlphabetNumber(result, item, isRealTime)) {
					return false;
				}
				break;				
			case 2 :
				if (!checkAlphabetNumber(result, item, isRealTime)) {
					return false;
				}
				break;
			case 10 :
				if (!checkPositiveNumber(result, item, isRealTime)) {
					return false;
				}
				break;
			case 3 :
				if (!checkNumber(result, item, isRealTime)) {
					return false;
				}
				break;
			case 9 :
				if (!checkCode(result, item, isRealTime)) {
					return false;
				}
				break;
			case 12 :
				if (!checkHalfKana(result, item, isRealTime)) {
					return false;
				}
				break;
			default :
				break;
		}
		return true;
	}

	/**
	 * バイト数チェックを行います。<br>
	 * タイプ別に、文字数チェック、揃え、小数点桁数などが入ります
	 * 
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param size					整数部サイズ
	 * @param decimalSize			小数部サイズ
	 * @param startZero				ゼロ付加の有無
	 * @param dataType				データタイプ
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkLength(CheckResult result, String item, int size, int decimalSize, boolean startZero, int dataType) {

		// Types 3 and 10 are numeric and are measured as integer and decimal digits; every other
		// type uses the plain length from getLength.
		switch (dataType) {
			case 3 :
			case 10 :
				return checkNumberLength(result, item, size, decimalSize, startZero);
			default :
				return checkLength(result, item, size, startZero);
		}
		
	}
	
	/**
	 * 文字数チェックを行います。<br>
	 * 最大バイト数と一致を見る
	 * 属性以外の文字タイプごとに文字数チェックの処理は変わるが一般化するため
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param size					整数部サイズ
	 * @param startZero				ゼロ付加の有無
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkLength(CheckResult result, String item, int size, boolean startZero) {
		// With startZero the value must fill the size exactly (CKE0008); without it, it may be
		// shorter but not longer (CKE0007).
		if (startZero) {

			//エラーコード：CKE0008 (値:{0} レングス:{1})
			if (getLength(item) == size) {
				return true;
			} else {
				setCheckResult(result, false, "CKE0008", new Object[]{item, String.valueOf(size)});
				return false;
			}

		} else {

			//エラーコード：CKE0007 (値:{0} レングス:{1})
			if (getLength(item) <= size) {
				return true;
			} else {
				setCheckResult(result, false, "CKE0007", new Object[]{item, String.valueOf(size)});
				return false;
			}

		}

	}


	/**
	 * 数値の桁数チェックを行います。<br>
	 * 最大バイト数と一致を見る 
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param size					整数部サイズ
	 * @param decimalSize			小数部数
	 * @param startZero				ゼロ付加の有無
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkNumberLength(CheckResult result, String item, int size, int decimalSize, boolean startZero) {
		
		// Digits are counted in encoded bytes, so a full-width digit adds more than one.
		byte[] bytes = getBytes(item, getCharSet());
		
		int decimalLen = 0;
		int numberLen = bytes.length;
		int counter = 0;
		boolean hasPeriod = false;
		
		// Scans from the end to the last '.': for "-123.45" the decimal length is 2 and hasPeriod
		// is true.
		for (int i = bytes.length - 1; i >= 0; i--) {
			if (bytes[i] == '.') {
				decimalLen = counter;
				hasPeriod = true;
				break;
			}
			counter++;
		}


		// Removes the decimal part and the point: 7 bytes minus 2 minus 1 gives 4. A trailing
		// point with no digits after it only takes off the point. An empty item would throw here.
		if (decimalLen > 0) {
			numberLen = (numberLen - decimalLen) - 1;
		} else if (bytes[bytes.length - 1] == '.') {
			numberLen = numberLen - 1;
		}

		//符号のレングス補正
		//符号と小数点は同時に存在可能なので、　要注意
		if (item.substring(0, 1).equals("-") || item.substring(0, 1).equals("+")) {
			numberLen = numberLen - 1;
		}

		//整数部の比較　
		//文字列の桁数が Table Size を上回っている場合、これはエラーです。
		if (size < numberLen) {
			//エラーコード：CKE0019 (値:{0} 整数:{1} 小数:{2})
			setCheckResult(
				result,
				false,
				"CKE0019",
				new Object[] {
					item,
					String.valueOf(size),
					String.valueOf(decimalSize)});
				return false;
			} 

		//小数点部の比較　
		//小数点部を抜き出して比較、小数点部の桁数がTable decSizeの値を上回ってはいけません
		if (decimalSize < decimalLen) {
			//エラーコード：CKE0019 (値:{0} 整数:{1} 小数:{2})
			setCheckResult(
				result,
				false,
				"CKE0019",
				new Object[] {
					item,
					String.valueOf(size),
					String.valueOf(decimalSize)});
				return false;
		}

		//小数点が存在し、ラート表中の小数点桁数が０のは仕様と異なる
		//エラーコード：CKE0017 (値:{0} 整数:{1} 小数:{2})
		if (decimalSize == 0 && hasPeriod) {
			setCheckResult(
				result,
				false,
				"CKE0017",
				new Object[] {
					item,
					String.valueOf(size),
					String.valueOf(decimalSize)});
			return false;
		}

		//人間が指定した整数部桁数＋小数点桁数と、実際の整数桁数＋小数点桁数が等しいかをチェックします。
		//ラート表を満たすからといって、レングスが満たせるとは限らないので、桁数のチェックもいる
		if (startZero) {
			if ((numberLen + decimalLen) == (size + decimalSize)) {
				return true;
			} else {
				//エラーコード：CKE0020 (値:{0} 整数:{1} 小数:{2})
				setCheckResult(
							result,
							false,
							"CKE0020",
							new Object[] {
							item,
							String.valueOf(size),
							String.valueOf(decimalSize)});
				return false;
			}
		}
		return true;
	}
	

	/**
	 * バイト値比較による最小値チェックを行います。<br>
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param min					最小値
	 * @param dataType				データタイプ
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkMinimum(CheckResult result, String item, String min, int dataType) {
		// A null or empty bound turns the check off. Types 3 and 10 compare as numbers; every other
		// type compares as a string.
		if (min == null || getLength(min) == 0) {
			return true;
		}
		
		boolean result_CheckMin = true;
		if (dataType == 3 || dataType == 10) {
			result_CheckMin = LibraryCommon.checkMinimumNumber(item, min);
		} else {
			result_CheckMin = LibraryCommon.checkMinimumString(item, min);
		}
		
		//エラーコード：CKE0011 (値:{0} 最小値:{1})
		if (!result_CheckMin) {
			setCheckResult(
							result,
							false,
							"CKE0011",
							new Object[] {
							item,
							min});
		}

		return result_CheckMin;
	}

	/**
	 * バイト値比較による最大値チェックを行います。<br>
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param max					最大値
	 * @param dataType				データタイプ
	 */
	protected boolean checkMaximum(CheckResult result, String item, String max, int dataType) {
		if (max == null || getLength(max) == 0) {
			return true;
		}
		
		boolean result_CheckMax = true;
		if (dataType == 3 || dataType == 10) {
			result_CheckMax = LibraryCommon.checkMaximumNumber(item, max);
		} else {
			result_CheckMax = LibraryCommon.checkMaximumString(item, max);
		}
		
		//エラーコード：CKE0012 (値:{0} 最大値:{1})
		if (!result_CheckMax) {
			setCheckResult(
								result,
								false,
								"CKE0012",
								new Object[] {
								item,
								max});
		}

		return result_CheckMax;
	}

	/**
	 * 列挙値チェックを行います。<br>
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param _enum					列挙値
	 */
	protected boolean checkEnum(CheckResult result, String item, String[] _enum) {
		if (!LibraryCommon.checkEnum(item, _enum)) {
			//エラーコード：CKE0010 (値:{0} 列挙値:{1})
			setCheckResult(result, false, "CKE0010", new Object[]{item, _enum});
			return false;
		}

		return true;
	}

	/**
	 * 数値としてのバイト値 チェックを行います。<br>
	 * 数値・・・0123456789.
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param isRealTime			リアルタイムチェック
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkNumber(CheckResult result, String item, boolean isRealTime) {

		if (isRealTime) {
			if (!LibraryCommon.checkNumberFormatForRealTimeCheck(item)) {
				//エラーコード：CKE0002 (値:{0})
				setCheckResult(result, false, "CKE0002", new Object[]{item});
				return false;
			}
		} else {
			if (!LibraryCommon.checkNumberFormat(item)) {
				//エラーコード：CKE0002 (値:{0})
				setCheckResult(result, false, "CKE0002", new Object[]{item});
				return false;
			}
		}
		return true;
	}

	/**
	 * 半角カナのチェックを行います。<br>
	 * 半角カナ文字と記号のみ許可します。
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param isRealTime			リアルタイムチェック
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkHalfKana(CheckResult result, String item, boolean isRealTime) {

		char[] chars = item.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			if (!LibraryCommon.checkHalfKana(chars[i])&&!LibraryCommon.checkSignString(chars[i])) {
				//エラーコード：CKE0016 (値:{0} 位置:{1} 文字:{2})
				setCheckResult(
					result,
					false,
					"CKE0016",
					new Object[] {item, String.valueOf(i), String.valueOf(chars[i])});
				return false;
			}
		}
		
		return true;
	}

	/**
	 * 英字のチェックを行います。<br>
	 * 英字・・・大文字小文字英数(半角英数)
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param isRealTime			リアルタイムチェック
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkAlphabet(CheckResult result, String item, boolean isRealTime) {
		char[] chars = item.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (!LibraryCommon.checkAlphabet(chars[i])) {
				//エラーコード：CKE0003 (値:{0} 位置:{1} 文字:{2})
				setCheckResult(
					result,
					false,
					"CKE0003",
					new Object[] {item, String.valueOf(i), String.valueOf(chars[i])});
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 英数字のチェックを行います。<br>
	 * 英数字・・・大文字小文字英字 0123456789
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param isRealTime			リアルタイムチェック
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkAlphabetNumber(CheckResult result, String item, boolean isRealTime) {
		char[] chars = item.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (!LibraryCommon.checkAlphabet(chars[i])
					&& !LibraryCommon.checkNumber(chars[i])) {
				//エラーコード：CKE0013 (値:{0} 位置:{1} 文字:{2})
				setCheckResult(
					result,
					false,
					"CKE0013",
					new Object[] {item, String.valueOf(i), String.valueOf(chars[i])});
				return false;
			}
		}
		return true;
	}

	/**
	 * 全角英数のチェックを行います。
	 * 全角英数：大文字小文字英字 ０１２３４５６７８９
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param isRealTime			リアルタイムチェック
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkFullAlphabetNumber(CheckResult result, String item, boolean isRealTime) {


		char[] chars = item.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (!LibraryCommon.checkFullAlphabet(chars[i])
					&& !LibraryCommon.checkFullNumber(chars[i])) {
				//エラーコード：CKE0018 (値:{0} 位置:{1})
				setCheckResult(
					result,
					false,
					"CKE0018",
					new Object[] {item, String.valueOf(i)});
				return false;
			}
		}
		return true;
	}

	/**
	 * コードのチェックを行います。<br>
	 * すべての文字が0x007f未満であるか否か
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param isRealTime			リアルタイムチェック
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkCode(CheckResult result, String item, boolean isRealTime) {

		char[] chars = item.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// 0x7F itself is rejected as well, so only characters 0x00 to 0x7E pass.
			if (chars[i] >= '\u007f') {
				//エラーコード：CKE0001 (値:{0} 位置:{1})
				setCheckResult(
					result,
					false,
					"CKE0001",
					new Object[] {item, String.valueOf(i)});
				return false;
			}
		}
		return true;
	}

	/**
	 * 日付のチェックを行います。<br>
	 * YYYYMMDD
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param isRealTime			リアルタイムチェック
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkDate(CheckResult result, String item, boolean isRealTime) {

		if (isRealTime) {
			// While typing, a date only has to be digits; the full YYYYMMDD check is done by
			// check().
			if (!LibraryCommon.checkNumber(item)) {
				//エラーコード：CKE0005 (値:{0})
				setCheckResult(result, false, "CKE0005", new Object[]{item});
				return false;
			}
		} else {
			if (!LibraryCommon.checkDate(item)) {
				//エラーコード：CKE0005 (値:{0})
				setCheckResult(result, false, "CKE0005", new Object[]{item});
				return false;
			}
		}
		return true;
	}

	/**
	 * 日時のチェックを行います。
	 * YYYYMMDDhhmmss
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param isRealTime			リアルタイムチェック
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkDateTime(CheckResult result, String item, boolean isRealTime) {

		if (isRealTime) {
			if (!LibraryCommon.checkNumber(item)) {
				//エラーコード：CKE0004 (値:{0})
				setCheckResult(result, false, "CKE0004", new Object[]{item});
				return false;
			}
		} else {
			if (!LibraryCommon.checkDateTime(item)) {
				//エラーコード：CKE0004 (値:{0})
				setCheckResult(result, false, "CKE0004", new Object[]{item});
				return false;
			}
		}
		return true;
	}

	/**
	 * 時刻のチェックを行います。
	 * hhmmss
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param isRealTime			リアルタイムチェック
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkTime(CheckResult result, String item, boolean isRealTime) {

		if (isRealTime) {
			if (!LibraryCommon.checkNumber(item)) {
				//エラーコード：CKE0006 (値:{0})
				setCheckResult(result, false, "CKE0006", new Object[]{item});
				return false;
			}
		} else {
			if (!LibraryCommon.checkTime(item)) {
				//エラーコード：CKE0006 (値:{0})
				setCheckResult(result, false, "CKE0006", new Object[]{item});
				return false;
			}
		}
		return true;
	}

	/**
	 * 正数のチェックを行います。
	 *
	 * @param result				チェック結果
	 * @param item					チェック値
	 * @param isRealTime			リアルタイムチェック
	 * @return		チェックOKの場合true / チェックNGの場合false
	 */
	protected boolean checkPositiveNumber(CheckResult result, String item, boolean isRealTime) {

		// Type 10 takes the same path whether or not the check is real-time.
		if (LibraryCommon.checkNumberFormat(item) && LibraryCommon.checkPositiveNumber(item)) {
			return true;
		}
		//エラーコード：CKE0014 (値:{0})
		setCheckResult(result, false, "CKE0014", new Object[]{item});
		return false;
	}

	/**
	 * CheckResultに値をセットします。
	 * 結果とエラーコードとエラーメッセージをセットします。
	 *
	 * @param result				チェック結果
	 * @param isResult				チェック結果
	 * @param errorCode				エラーコード
	 * @param args					エラーメッセージの引数
	 * @return						処理後のチェック結果
	 */
	protected CheckResult setCheckResult(CheckResult result, boolean isResult, String errorCode, Object[] args) {

		result.setResult(isResult);
		result.setErrorCode(errorCode);
		// A null code sets the result without touching the stored message.
		if (errorCode != null) {
			String errorMessage = null;
		
			// getString throws MissingResourceException for an unknown code rather than returning
			// null, so the null branch only covers a null entry.
			if (getResourceBundle() != null) {
				
				// メッセージリソースの取得
				String message = getResourceBundle().getString(errorCode);
				
				if (message == null) {
					errorMessage = MessageFormat.format("", args);
				} else {
					errorMessage = MessageFormat.format(message, args);
				}
				
			} else {
				// Messages come from WedgeMessage only when no bundle is set.
				errorMessage = WedgeMessage.getErrorMessage(errorCode, args);
			}
			
			result.setErrorMessage(errorMessage);
		}

		return result;

	}
	
	/**
	 * charsetを指定してBYTE型を取得します
	 *
	 * @param	string			文字列
	 * @param	charSet			キャラクターセット
	 * @return	byte[]			byte型（charSet）
	 */
	protected byte[] getBytes(String string, String charSet) {
		
		byte[] bytes = null;
		
		// On an unsupported charset name the trace is printed and the platform default encoding is
		// used, so lengths quietly fall back to default-encoding bytes.
		if (charSet != null) {
			
			try {
				
				bytes = string.getBytes(charSet);
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				bytes = string.getBytes();
			}
			
		} else {
			bytes = string.getBytes();
		}
		
		return bytes;
		
	}
	
	/**
	 * キャラクターセットをセットします。
	 * @param charSet
	 */
	public void setCharSet(String charSet) {
		this.charSet = charSet;
	}
	
	/**
	 * キャラクターセットを取得します。
	 * @return
	 */
	public String getCharSet() {
		return this.charSet;
	}
	
	/**
	 * リソースバンドルをセットします。
	 * @param messageResource
	 */
	public void setResourceBundle(ResourceBundle messageResource) {
		this.messageResource = messageResource;
	}
	
	/**
	 * リソースバンドルを取得します。
	 * @return
	 */
	public ResourceBundle getResourceBundle() {
		return this.messageResource;
	}
	
}
