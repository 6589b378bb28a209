/*
 * Draws a one-pixel line border around each out item that is a JLabel, in the color named by the
 * rule parameter. When getColor gives no color, the first item's foreground color is used.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * ラベルの枠（ボーダー）にて、RuleParameterで指定された色の枠を表示する。
 * RuleParameterに色を文字列で指定する。
 * 枠の色の指定がない場合は、ラベルの前景色と同じ色のボーダーを表示する
 * */
public class SetLabelBorder extends AbstractBusinessRule {

	Color color = null;			//RuleParameterで選択したボーダー色
	LineBorder border = null; 
	
	/**
	 * 出力レコードのみ使用
	 * */
	public int getIOParameter()
	{
		//色設定のみなので、出力レコードのみ。
		setRuleType(1);
		
		return 1;
	}

	/**
	 * 呼び出されたら処理を実行
	 * */
	public int execute()
	{
		color = ComponentConstant.getColor(getRuleParameter());
		loopOutRecord();
		
		return 1;
	}

	/**
	 * OutRecordで指定されたコンポーネントに色を設定する
	 * */
	public int loopOutRecordSub(DataInterface out,int index)
	{
		Item item = (Item)out;
		Component component = item.getComponent();
		
		if(color==null){
			// The field then stays set, so every later item in the same run gets the first item's
			// foreground.
			color = component.getForeground();
		}
		
		border = new LineBorder(color);
		
		// Non-label components get no border; the border built above is not applied to them.
		if(component instanceof JLabel){
			((JLabel)component).setBorder(border);
		}
		
		return 1;
	}
	
	/**
	 * 色と枠のオブジェクトを解放します。
	 * */
	public void exit()
	{	
		color = null;
		border = null;
	}
}
