/*
 * Byte-length check library. Lengths are the byte count of the string in the charset given by
 * setCharSet, or in the platform default when none is set. Length errors carry that byte count and
 * the charset name. checkAllDataType accepts every value here, so subclasses that add character
 * rules override it and keep this byte-based length.
 */
package jp.ne.melrodex.wedge.pub.data.check;

import java.nio.charset.Charset;

/**
 * バイト数で長さをチェックするチェックライブラリです。<br>
 */
public class CodePointByteCheckLibrary extends AbstractCheckLibrary {
	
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
		return getBytes(item, getCharSet()).length;
	}
	
	/**
	 * バイト数チェックを行う
	 */
	protected boolean checkLength(CheckResult result, String item, int size, boolean startZero) {
		
		// The base class's six-argument checkLength sends every type except 3 and 10 here.
		// startZero demands exactly size bytes (CKE0104); otherwise at most size bytes are allowed
		// (CKE0105). Example in UTF-8: "あ" is 3 bytes, so with size 2 and no startZero it fails
		// with CKE0105 and reports 3.
		if (startZero) {
			//エラーコード：CKE0104 (値:{0} レングス:{1} 値のバイト数:{2} 文字コード:{3})
			if (getLength(item) == size) {
				return true;
			} else {
				setCheckResult(result, false, "CKE0104", new Object[]{item, String.valueOf(size), String.valueOf(getLength(item)), getViewCharset()});
				return false;
			}
		} else {
			//エラーコード：CKE0105 (値:{0} レングス:{1} 値のバイト数:{2} 文字コード:{3})
			if (getLength(item) <= size) {
				return true;
			} else {
				setCheckResult(result, false, "CKE0105", new Object[]{item, String.valueOf(size), String.valueOf(getLength(item)), getViewCharset()});
				return false;
			}
		}

	}
	
	/**
	 * 表示用のキャラクターセットを取得します。
	 * 未設定の場合はデフォルトのエンコーディング名を返します。
	 */
	protected String getViewCharset() {

		String charSet = null;
		
		charSet = getCharSet();
		// When no charset is set, getLength encodes with the platform default, so that default's
		// name is what the message shows.
		if (charSet == null) {
			try {
				// Any failure gives an empty encoding name in the message.
				charSet = Charset.defaultCharset().name();
			} catch (Exception e) {
				charSet = "";
			}
		}
		return charSet;
		
	}

}
