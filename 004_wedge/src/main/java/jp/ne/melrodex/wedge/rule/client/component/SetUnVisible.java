/*
 * Hides components: execute hands control to the inherited loopOutRecord, and loopOutRecordSub
 * casts each output record to Item and makes it invisible.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * コンポーネントを非表示にします （子要素を対象にする場合は使いません）<br>
 *
 */
public class SetUnVisible extends AbstractBusinessRule
{
	/**
	 *
	 * 業務ロジックインターフェースの実装
	 *
	 */

	public SetUnVisible(){}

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
	 * Each record must be an Item, because the cast is not checked first; the result is always
	 * NORMAL_END.
	 */
	public int loopOutRecordSub(DataInterface data, int index)
	{
		// アイテムへの処理
		((Item)data).setVisible(false);
		return NORMAL_END;
	}

	public void exit()
	{
	}
}
