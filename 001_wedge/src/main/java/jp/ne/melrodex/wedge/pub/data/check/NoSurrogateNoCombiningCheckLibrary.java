package jp.ne.melrodex.wedge.pub.data.check;

import java.util.regex.Pattern;

import jp.ne.melrodex.wedge.run.interfaces.CheckLibraryInterface;

/**
 * サロゲートペア文字・結合文字「以外」のチェックライブラリです。<br>
 */
public class NoSurrogateNoCombiningCheckLibrary extends NoSurrogateCheckLibrary implements CheckLibraryInterface {
	
	/**
	 * Compiled once and shared. find() matches a mark anywhere in the value, not only the whole
	 * string.
	 */
	private static Pattern COMBINDING_PATTERN = Pattern.compile("\\p{M}");
	
	/**
	 * @see jp.ne.melrodex.wedge.pub.data.check.AbstractCheckLibrary#checkAllDataType(CheckResult, String, int)
	 */
	protected boolean checkAllDataType(CheckResult result, String item, int dataType) {
		
		if (!super.checkAllDataType(result, item, dataType)) {
			return false;
		}
		
		if (item == null) {
			return true;
		}
		
		if (COMBINDING_PATTERN.matcher(item).find()) {
			//エラーコード：CKE0103 (値:{0})
			setCheckResult(result, false, "CKE0103", new Object[]{item});
			return false;
		}

		return true;
	}
	
}
