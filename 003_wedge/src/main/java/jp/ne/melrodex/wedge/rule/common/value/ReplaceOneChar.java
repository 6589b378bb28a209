package jp.ne.melrodex.wedge.rule.common.value;

import java.util.Vector;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 設計書
 * 【入力】
 *   ・項目
 *  【パラメータ】
 *   ・置き換え文字
 *     半角カンマ区切り
 *     変換元,変換先
 * 　【出力】
 *   ・項目
 * <p>
 * 
 *
 * 【説明】 変換元の一文字を変換先の一文字に置き換える。
 * 
 */

public class ReplaceOneChar extends AbstractBusinessRule {

	// 初期設定の為、Global変数宣言

	DataInterface to = null;

	char[] param = null;

	public int execute() {

		// The parameter has the form "a,b": char 0 is the source, char 2 the target, and char 1 is
		// skipped as the separator.
		param = getRuleParameter().toCharArray();

		// Fewer than three characters cannot hold both chars, so the rule ends with 2.
		if (param.length <= 2) {
			writeLog("ReplaceOneCharのBusinessRuleを使用するときには、"
					+ "Parameterにカンマ区切りで二つの文字を指定して下さい。");
			return 2;
		}

		//置き換え処理
		return loopInOutRecord();
	}
	
	/**
	 * loopInOutRecordのサブメソッド 置き換え処理
	 * 
	 * @param inRec inレコードのini番目の要素。
	 * @param outRec outレコードのini番目の要素。
	 * @param ini 何番目の要素かを示す引数。
	 * @return 1
	 * 
	 */
	protected int loopInOutRecordSub(DataInterface inRec, DataInterface outRec,
			int ini) {
		// 1 / ループ内変数の初期化
		String[] toString = RuleLibrary.getItemToStringArray(inRec);

		// 2 / outRecのvalueを1つずつ分割・置き換え処理
		outRec.clear();
		StringBuffer buff = null;
		for (int i = 0; i < toString.length; i++) {
			String str = toString[i];

			// Every occurrence in the value is replaced, not only the first.
			outRec.addValue(str.replace(param[0], param[2]));
		}
		return 1;
	}

	public void exit() {
	}

	public int getIOParameter() {

		// Inputs and outputs are paired by index, so their counts must be equal.
		if (((Vector) getInRecord()).size() != ((Vector) getOutRecord()).size()) {
			return 2;
		}

		return 1;
	}

}
