/*
 * Fills blank values (null or empty string) in each output item with the rule parameter and leaves
 * other values unchanged. Group items (type 11 or higher) are checked row by row; others are
 * checked as one value.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 設計書 【入力】 【パラメータ】 値 【出力】
 * 
 * 〔概要説明〕 出力項目の値が空の行にパラメータの値を設定する。
 * 
 * 
 */
public class SetValueWhereEmpty extends AbstractBusinessRule {

	/**
	 * Shared with loopOutRecordSub, which reads it for every output.
	 */
	String parameter = "";

	/**
	 * 処理実行用
	 * 
	 * @return 1
	 */
	public int execute() {
		// Must be read before loopOutRecord, because the callback uses this field.
		parameter = getRuleParameter();
		loopOutRecord(); // outレコードの各要素ごとにループ処理を行う。
		return 1;
	}

	/**
	 * loopOutRecordのサブメソッド
	 * 
	 * @param out outレコードのini番目の要素。
	 * @param inex 何番目の要素かを示す引数。
	 * @return 1
	 * 
	 */
	public int loopOutRecordSub(DataInterface out, int inex) {
		if (out.getItemType() >= 11) {
			int c = out.getSize();
			for (int i = 0; i < c; i++) {
				// Example: rows ["", "a", null] with parameter "x" become ["x", "a", "x"].
				if ((out.getValue(i) == null) || out.getValue(i).equals(""))
					out.setValue(parameter, i); // 値が空のものにはパラメータの値を入れる
			}
		} else {
			if ((out.getValue() == null) || out.getValue().equals(""))
				out.setValue(parameter); // 値が空のものにはパラメータの値を入れる
		}
		return 1;
	}

	public int getIOParameter() {

		return 1;
	}

	public void exit() {
		parameter = null;
	}
}
