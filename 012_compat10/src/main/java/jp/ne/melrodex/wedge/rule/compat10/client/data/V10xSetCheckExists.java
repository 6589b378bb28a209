/*
 * Sets the omit flag on each item that loopOutItem passes to loopOutItemSub, according to the rule
 * parameter.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.data;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * 
 * File: V10xSetCheckExists.java
 *
 * 対象のデータ（アイテム）の必須チェックを制御します。
 * 
 * [処理概要]
 * 該当データに対してOmitを設定します。
 * 
 * IN[0...] :データ(アイテムなど）(DataInterface)
 * IN[*] :データ(アイテムなど）(DataInterface)
 * 
 * ルールパラメータ
 *   false:必須チェックをしません。
 *   true:必須チェックをします。　（デフォルトです。）
 *
 */
public class V10xSetCheckExists extends AbstractClient {

	/**
	 * IOパラメータ取得メソッド
	 */
	public int getIOParameter() {
		
		return 1;
	}
	
	/**
	 * ルールを実行します。
	 * 
	 */
	public int execute() {
		return loopOutItem();
	}
	
	protected int loopOutItemSub(Item item, int index) {
		// Only "false", in any case, sets omit to false; any other text, including an empty one,
		// sets it to true.
		if (getRuleParameter().equalsIgnoreCase("false")) {
			item.setOmit(false);
		
		} else {
			item.setOmit(true);
		}
		
		return 1;
	}

	/**
	 * エグジットメソッド
	 */
	public void exit() {
	}

}
