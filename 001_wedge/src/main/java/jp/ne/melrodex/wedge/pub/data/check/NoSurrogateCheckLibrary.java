/*
 * Byte-length library that rejects any value containing a UTF-16 surrogate char, paired or lone.
 * This makes supplementary characters fail with CKE0102 before the type and length checks run.
 */
package jp.ne.melrodex.wedge.pub.data.check;

import jp.ne.melrodex.wedge.run.interfaces.CheckLibraryInterface;

/**
 * サロゲートペア文字「以外」のチェックライブラリです。<br>
 */
public class NoSurrogateCheckLibrary extends CodePointByteCheckLibrary implements CheckLibraryInterface {
	
	/**
	 * @see jp.ne.melrodex.wedge.pub.data.check.AbstractCheckLibrary#checkAllDataType(CheckResult, String, int)
	 */
	protected boolean checkAllDataType(CheckResult result, String item, int dataType) {
		
		if (item == null) {
			return true;
		}
		
		char[] chars = item.toCharArray();
		
		for (int i = 0; i < chars.length; i++) {
			char charString = chars[i];
			if (Character.isHighSurrogate(charString) || Character.isLowSurrogate(charString)) {

				// The offending text is shown only when a high surrogate has a following char. A
				// lone low surrogate, or a high surrogate at the end, is reported with empty text
				// at its one-based char position.
				String codePointStr = "";
				if (Character.isHighSurrogate(charString) && chars.length > i + 1) {
					codePointStr = new String(new char[] {chars[i], chars[i+1]});
				}

				//エラーコード：CKE0102 (値:{0} 位置:{1} 文字:{2})
				setCheckResult(result, false, "CKE0102", new Object[]{item, String.valueOf(i+1), codePointStr});
				return false;

			}
			
		}

		return true;
	}
	
}
