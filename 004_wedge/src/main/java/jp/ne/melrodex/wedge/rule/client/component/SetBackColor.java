/*
 * Sets the background of each out item's component to the color named by the rule parameter. When
 * no out record is given, it sets the background of the current frame's center panel instead.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import java.awt.Color;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <p>コンポーネントの背景色を変更するルール</p>
 * <p>ルール引数に変更したい色を文字列で指定してください。<br>
 * OutRecordに対象とする項目を指定し、OutRecordに項目の指定がない場合は、<br>
 * 現在のFrameのセンターパネルに色をセットします。
 * <p>引数で使用可能な色一覧は、ComponentConstant.getColorメソッドの実装を見てください。</p>
 * */
public class SetBackColor extends AbstractBusinessRule {

	Color color = null;
	
	/**
	 * 入出力レコードを指定します。
	 * */
	public int getIOParameter()
	{
		setRuleType(1);
		return 1;
	}

	/**
	 * 実行する内容を記述します。
	 * */
	public int execute()
	{
		// The color is kept in a field because loopOutRecordSub reads it for every item, so it
		// must be resolved before the loop starts.
		color = ComponentConstant.getColor(getRuleParameter());
		if(getOutRecordCount() > 0) {
			loopOutRecord();
		}else{
			getFrame().getCenterPanel().setBackground(color);
		}
		return 1;
	}
	
	public int loopOutRecordSub(DataInterface out,int index)
	{
		((Item)out).getComponent().setBackground(color);
		return 1;
	}
	
	/**
	 * 開放するオブジェクトがあれば、解放します。
	 * */
	public void exit()
	{
	
	}

}
