/*
 * Builds one comma-separated enumeration string from every value of every IN record and sets it on
 * each item that loopOutItem passes to loopOutItemSub. When there is no IN record, the rule
 * parameter is used as the enumeration instead.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.data;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 
 * File: V10xSetCheckEnum.java
 * 
 * 列挙の設定を行います。
 * テーブルのアイテムを指定します。
 * 
 * [処理概要]
 * INの全データの値をカンマ区切りで連結し、列挙として設定します。
 * 
 * IN[0...] :データ(アイテム、レコードなど）(DataInterface)
 * IN[*] :データ(アイテム、レコードなど）(DataInterface)
 * 
 * ルールパラメータ INが指定されていない場合、ルールパラメータを列挙として設定します。
 * 
 */
public class V10xSetCheckEnum extends AbstractClient {
	
	/**
	 * Built in execute and read by loopOutItemSub, so execute must fill it before the item loop
	 * runs.
	 */
	String enum_ = null;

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
		StringBuffer sb = new StringBuffer();
		boolean first = true;
		int size = getInRecord().size();
		// With no IN records, the rule parameter becomes the whole enumeration, unsplit.
		if (size == 0) {
			sb.append(getRuleParameter());
		
		} else {
			for (int i = 0; i < size; i++) {
				DataInterface di = getInRecord(i);
				for (int j = 0; j < di.getSize(); j++) {
					// The first flag puts commas only between values, so IN[0] holding A and B
					// plus IN[1] holding C gives "A,B,C".
					if (first) {
						sb.append(di.getValue(j));
						first = false;
					
					} else {
						sb.append(",").append(di.getValue(j));
					}
				}
			}
		}
		enum_ = sb.toString();
		
		return loopOutItem();
	}
	
	/**
	 * Called for each item during loopOutItem; every item gets the same string.
	 */
	protected int loopOutItemSub(Item item, int index) {
		item.setEnum(enum_);
		return 1;
	}

	/**
	 * エグジットメソッド
	 */
	public void exit() {
		enum_ = null;
	}

}
