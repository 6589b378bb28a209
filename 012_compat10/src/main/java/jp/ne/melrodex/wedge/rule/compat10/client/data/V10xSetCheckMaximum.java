package jp.ne.melrodex.wedge.rule.compat10.client.data;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * 
 * File: V10xSetCheckMaximum.java
 * 
 * 対象のデータ（アイテム）の上限値を設定します。
 * 
 * [処理概要]
 * 該当データに対して上限値を設定します。
 * 
 * IN[0...] :データ(アイテムなど）(DataInterface)
 * IN[*] :データ(アイテムなど）(DataInterface)
 * 
 * ルールパラメータ
 *   上限値を設定します。（例：1000 など）
 * 
 */
public class V10xSetCheckMaximum extends AbstractClient {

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
		// The parameter is passed on as a string without parsing, so its format is not checked
		// here.
		item.setMaximum(getRuleParameter());
		return 1;
	}

	/**
	 * エグジットメソッド
	 */
	public void exit() {
	}

}
