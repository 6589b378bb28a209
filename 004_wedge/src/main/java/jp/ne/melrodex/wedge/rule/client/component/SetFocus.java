/*
 * Moves focus to the first out record through the inherited setFocus. getIOParameter must run
 * first to fill outItem, and exit releases it.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * OutRecordで指定した項目にフォーカスを設定するルール。
 * */
public class SetFocus extends AbstractBusinessRule {

	DataInterface outItem = null;
	
	/**
	 * 出力レコードを取得します。
	 * */
	public int getIOParameter()
	{
		outItem = getOutRecord(0);
		return 1;
	}
	
	public int execute()
	{
		setFocus(outItem,true);
		return 1;
	}

	/**
	 * 開放するオブジェクトがあれば、解放します。
	 * */
	public void exit()
	{
		outItem = null;
	}

}
