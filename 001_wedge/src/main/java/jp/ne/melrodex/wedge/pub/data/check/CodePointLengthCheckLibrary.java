/*
 * Measures lengths in Unicode code points rather than bytes or chars, so a surrogate pair counts
 * once: a letter plus one supplementary character has length 2 though it holds 3 chars.
 * checkAllDataType accepts every value.
 */
package jp.ne.melrodex.wedge.pub.data.check;

import jp.ne.melrodex.wedge.run.interfaces.CheckLibraryInterface;

/**
 * コードポイントチェックライブラリです。<br>
 */
public class CodePointLengthCheckLibrary extends AbstractCheckLibrary implements CheckLibraryInterface {
	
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
		return item.codePointCount(0, item.length());
	}

}
