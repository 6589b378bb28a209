/*
 * Turns the fixed-length flag on or off for each item that loopOutItem passes to loopOutItemSub,
 * based on the rule parameter.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.data;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * 
 * File: V10xSetCheckFixLength.java
 * 
 * 対象のデータ（アイテム）の固定長チェックを制御します。
 * 
 * [処理概要]
 * 該当データに対してFixLengthをtrueとfalseに設定します。
 * 
 * IN[0...] :データ(アイテムなど）(DataInterface)
 * IN[*] :データ(アイテムなど）(DataInterface)
 * 
 * ルールパラメータ
 *   false:固定長チェックをしません。
 *   true:固定長チェックをします。　（false以外はtrueとして扱います。）
 * 
 */
public class V10xSetCheckFixLength extends AbstractClient {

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
		// The match ignores case, so "FALSE" also clears the flag; every other value, including an
		// empty one, sets it.
		if (getRuleParameter().equalsIgnoreCase("false")) {
			item.setFix(false);
		
		} else {
			item.setFix(true);
		}
		
		return 1;
	}

	/**
	 * エグジットメソッド
	 */
	public void exit() {
	}

}
