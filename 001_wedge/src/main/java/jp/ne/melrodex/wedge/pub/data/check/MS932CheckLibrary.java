/*
 * Byte-length library that also rejects values holding characters MS932 cannot represent.
 * checkAllDataType runs before the type and length checks in the base flow, so such a value fails
 * first with CKE0101 and a one-based position.
 */
package jp.ne.melrodex.wedge.pub.data.check;

import jp.ne.melrodex.wedge.run.interfaces.CheckLibraryInterface;

/**
 * MS932文字チェックライブラリです。<br>
 */
public class MS932CheckLibrary extends CodePointByteCheckLibrary implements CheckLibraryInterface {
	
	/**
	 * @see jp.ne.melrodex.wedge.pub.data.check.AbstractCheckLibrary#checkAllDataType(CheckResult, String, int)
	 */
	protected boolean checkAllDataType(CheckResult result, String item, int dataType) {
		
		if (item == null) {
			return true;
		}
		
		int count = item.codePointCount(0, item.length());
		for (int i = 0; i < count; i++) {
			
			int codePoint = item.codePointAt(i);
			
			String codePointStr = new String(Character.toChars(codePoint));
			if (!isMS932(codePointStr)) {
				//エラーコード：CKE0101 (値:{0} 位置:{1} 文字:{2})
				setCheckResult(result, false, "CKE0101", new Object[]{item, String.valueOf(i+1), codePointStr});
				return false;
			}
			
		}

		return true;
	}
	
	/**
	 * MS932で変換後に元の文字へ戻せるか否かを判定します。
	 */
	private boolean isMS932(String str) {
		try {
			// Unmappable characters are replaced during encoding, so the decoded text differs from
			// the input. Any exception also counts as not representable.
			byte[] bytes = str.getBytes("MS932");
			
			return str.equals(new String(bytes, "MS932"));

		} catch (Exception e) {
			return false;
		}

	}

}
