/*
 * Resolves the rule parameter to a color with ComponentConstant.getColor and sets it as the
 * foreground of each out item's component.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import java.awt.Color;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * コンポーネントの前景色を変更するルール
 * RuleParameterに文字列で指定した色を設定する（色に関してはComponentConstant.getColorを参照。）
 * OutRecordに指定したコンポーネントの前景色を設定する。
 * */
public class SetForeColor extends AbstractBusinessRule {

	Color color = null;

	/**
	 * 出力レコードのみ使用。
	 * */
	public int getIOParameter()
	{
		setRuleType(1);
		
		return 1;
	}

	public int execute()
	{
		// Stored in a field because loopOutRecordSub reads it for every item.
		color = ComponentConstant.getColor(getRuleParameter());
		
		// Unlike SetBackColor, there is no fallback target, so nothing changes when there is no
		// out record.
		if(getOutRecordCount() > 0){
			loopOutRecord();
		}
		
		return 1;
	}
	
	public int loopOutRecordSub(DataInterface out,int index)
	{
		Item item = (Item)out;
		
		item.getComponent().setForeground(color);
		
		return 1;
	}

	/**
	 * 開放するオブジェクトがあれば、解放します。
	 * */
	public void exit()
	{
	
	}

}
