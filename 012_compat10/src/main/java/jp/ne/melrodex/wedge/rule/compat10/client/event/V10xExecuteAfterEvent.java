package jp.ne.melrodex.wedge.rule.compat10.client.event;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;

/**
 * 
 * File: V10xExecuteAfterEvent.java
 * 
 * フォーカスの「外れた」イベントを制御します。
 * 
 * [処理概要]
 * アイテムに定義された後処理(After)を実行します。
 * 
 * IN[0...] :アイテム(Item)
 * IN[*] :アイテム(Item)
 * 
 * ルールパラメータ ありません
 * 
 */
public class V10xExecuteAfterEvent extends AbstractClient {

	/**
	 * IOパラメータ取得メソッド
	 */
	public int getIOParameter() {
		return 1;
	}
	
	/**
	 * ルールを実行します。
	 */
	public int execute() {
		// The results of the individual item runs are ignored; this rule always reports 1.
		loopOutItem();
		return 1;
	}

	/**
	 * 外部アイテム取得ループメソッド（アイテム処理実行部）
	 * 
	 * （loopOutItemから呼ばれます。）
	 * @param Item Items　アイテム
	 * @param int index インデクス
	 * @return int 処理結果
	 */
	public int loopOutItemSub(Item Item, int index) {
		return ExecutionExecuter.runExecutions(Item.getAfterExecutions(),getManager());
	}
	/**
	 * エグジットメソッド
	 */
	public void exit() {
	}

}
