/*
 * Makes components visible again: execute hands control to the inherited loopOutRecord, and
 * loopOutRecordSub casts each output record to Item and calls setVisible(true), the counterpart of
 * SetUnVisible.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * コンポーネントを表示状態にします （非表示のコンポーネントを表示したい時に使ます）<br>
 * 子要素を対象にする場合は使いません<br>
 *
 *
 *
 */
public class SetVisible extends AbstractBusinessRule
{

	/**
	 *
	 * 業務ロジックインターフェースの実装
	 *
	 */

	public SetVisible(){}

	public int getIOParameter()
	{
		// シンプル処理
		return ALL;
	}

	/**
	 * 出力レコードごとに処理します
	 */
	public int execute()
	{
		loopOutRecord(); // ループアウト
		return NORMAL_END;
	}
	/**
	 * Always returns NORMAL_END; a record that is not an Item fails at the cast.
	 */
	public int loopOutRecordSub(DataInterface data, int index)
	{
		// アイテムへの処理
		((Item)data).setVisible(true);
		return NORMAL_END;
	}
	public void exit()
	{
	}
}
