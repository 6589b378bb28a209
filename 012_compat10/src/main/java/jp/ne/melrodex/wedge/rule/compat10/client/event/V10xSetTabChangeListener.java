package jp.ne.melrodex.wedge.rule.compat10.client.event;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 
 * File: V10xSetTabChangeListener.java
 * 
 * ＜概要＞
 * アイテムの実体がJTabbedPaneのものに対して、
 * ChangeListenerリスナを追加します。これにより、
 * タブの切替時に、Wedgeのイベント定義に従って
 * イベントを実装します。
 * 
 * ＜ルールパラメータ＞
 * 現在ありません。
 * 
 */
public class V10xSetTabChangeListener extends AbstractClient implements ChangeListener {

	private DataInterface InItem = null;			// IN[0] 対象アイテム

	/**
	 * ルールを実行します。
	 * 
	 * @return int 処理結果
	 */
	public int execute() {
		
		( ( JTabbedPane ) ( ( Item ) InItem ).getComponent() ).addChangeListener( this );
		
		return 1;
	}

	/**
	 * タブ変更イベント処理
	 * 
	 * @param ChangeEvent event 
	 */
	public void stateChanged(ChangeEvent event) {

		//アイテム実体に対して、Wedgeイベント定義を適用します。
		( ( Item ) InItem ).executeAfter();
	}
	
	/**
	 * IOパラメータ取得メソッド
	 */
	public int getIOParameter() {

		// IN[0] must be an Item whose component is a JTabbedPane; execute casts it without
		// checking.
		InItem = getInRecord(0);
		
		if (InItem == null) {
			// A missing IN[0] returns 2 instead of an error code, and no error message is set.
			return 2;
		}

		return 1;
	}

	/**
	 * エグジットメソッド<br>
	 * 終了時の処理を定義します。
	 */
	public void exit() {
		
	}
}
