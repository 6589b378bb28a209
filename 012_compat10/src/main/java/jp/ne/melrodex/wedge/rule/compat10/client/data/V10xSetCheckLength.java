/*
 * Parses the rule parameter as a length once, in getIOParameter, and then sets that length on each
 * item that loopOutItem passes to loopOutItemSub.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.data;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * 
 * File: V10xSetCheckLength.java
 * 
 * 対象のデータ（アイテム）の長さを設定します。
 * 
 * [処理概要]
 * 該当データに対してLengthを設定します。
 * 
 * IN[0...] :データ(アイテムなど）(DataInterface)
 * IN[*] :データ(アイテムなど）(DataInterface)
 * 
 * ルールパラメータ
 *   長さを数値で指定します。数値でない場合はエラーになります。
 * 
 */
public class V10xSetCheckLength extends AbstractClient {

	int length = 0;

	/**
	 * IOパラメータ取得メソッド
	 */
	public int getIOParameter() {
		try {
			// Parsing here lets a bad parameter stop the rule with -6 before execute runs; "12"
			// gives 12, while "12 " or "" fail.
			length = Integer.parseInt(getRuleParameter());
		
		} catch (NumberFormatException e) {
			setErrorMessageMustParamIsNumber();
			return -6;
		}
		
		return 1;
	}
	
	/**
	 * ルールを実行します。
	 */
	public int execute() {
		return loopOutItem();
	}
	
	protected int loopOutItemSub(Item item, int index) {
		// Every item receives the same length, which was parsed earlier.
		item.setLength(length);
		return 1;
	}

	/**
	 * エグジットメソッド
	 */
	public void exit() {
	}

}
