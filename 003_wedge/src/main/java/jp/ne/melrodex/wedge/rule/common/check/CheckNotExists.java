/*
 * Inverts CheckExists.check, so any non-empty value fails while a null or empty value passes. Row
 * traversal and the error dialog come from CheckExists.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

/**
 * 
 * 存否チェック(CheckExists)を継承し、存在するとエラーにするクラス。
 * 
 */

public class CheckNotExists extends CheckExists {

	
	/**
	 * 存否チェック
	 * 
	 * @return itemが存在する場合 -> エラー
	 * itemが存在しない場合 -> 正常
	 */
	public int check(String data) {
		if (data != null && data.length() != 0) {
			return AbstractBusinessRule.CHECK_ERROR;
		} else {
			return AbstractBusinessRule.RETURN_NORMAL;
		}
	}

}
