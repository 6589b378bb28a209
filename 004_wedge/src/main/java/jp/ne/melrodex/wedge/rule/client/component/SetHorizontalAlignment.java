/*
 * Aligns the content of each out item's component horizontally according to the rule parameter,
 * which is one of center, left or right. The parameter is re-read and lowercased for each item, so
 * letter case doesn't matter. An unrecognized value leaves the component unchanged.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <p>コンポーネントの水平方向の位置揃えを行います。</p>
 * <p><table border="0" cellspacing="0" width="94%"><tr><td>No.</td><td>項目</td><td>記述のサンプル</td><td>内容</td></tr>
 * <tr><td>1</td><td>ルール</td><td>SetHorizontalAlignment</td><td>ルール名です</td></tr>
 * <tr><td>2</td><td>ルール概要</td><td>コンポーネントの水平方向の位置揃え</td><td>コンポーネントの水平方向の位置揃えを行います。</td></tr>
 * <tr><td>3</td><td>ルール引数</td><td>CENTER,LEFT,RIGHT のいずれか</td><td>中央揃え，左揃え，右揃えの位置揃えを行います。大文字小文字は区別しません。</td></tr>
 * <tr><td>4</td><td>引数例</td><td>CENTER</td><td>コンポーネントの位置を中央揃えにします。</td></tr>
 * <tr><td>5</td><td>入力項目の指定</td><td>指定しません。</td><td></td></tr>
 * <tr><td>6</td><td>出力項目の指定</td><td>必須</td><td>位置揃えをするコンポーネントの項目を指定します。</td></tr></table></p>
 * */
public class SetHorizontalAlignment extends AbstractBusinessRule {

	public int getIOParameter()
	{
		return 1;
	}

	public int execute()
	{
		loopOutRecord();
		return 1;
	}
	
	public int loopOutRecordSub(DataInterface out,int index)
	{
		Item item = (Item)out;
		JComponent jcomp = item.getComponent();
		
		// Items without a component are skipped but still count as success.
		if(jcomp == null) return 1; //コンポーネントがない場合は何もしない
		
		String param = getRuleParameter().toLowerCase();
		int placement = 2;
		if(param.equals("center")){
			placement = SwingConstants.CENTER; //0
		}else if(param.equals("left")){
			placement = SwingConstants.LEFT; //2
		}else if(param.equals("right")){
			placement = SwingConstants.RIGHT; //4
		}else{
			// Any other value, for example "middle", returns 1 without touching the component.
			return 1;
		}
		
		// Only labels, text fields and buttons, check boxes included, are aligned here; components
		// of other types are left as they are.
		if(jcomp instanceof JLabel){
			((JLabel)jcomp).setHorizontalAlignment(placement);
		}else if(jcomp instanceof JTextField){
			((JTextField)jcomp).setHorizontalAlignment(placement);
		}else if(jcomp instanceof JCheckBox){
			((JCheckBox)jcomp).setHorizontalAlignment(placement);
		}else if(jcomp instanceof AbstractButton){
			((AbstractButton)jcomp).setHorizontalAlignment(placement);
		}

		
		return 1;
	}
	
	public void exit()
	{
	
	}
}
