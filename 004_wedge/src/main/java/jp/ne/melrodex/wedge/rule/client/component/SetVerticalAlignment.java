/*
 * Sets the vertical text alignment of each output record's Swing component from the rule
 * parameter: execute hands control to the inherited loopOutRecord, and loopOutRecordSub maps
 * "top", "center" or "bottom" to a SwingConstants value and applies it to labels and buttons.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * コンポーネントの縦の位置を決めます。 （JLabel, JButton等のテキストを表示するもの）<br>
 * ruleparameter： top, center, bottom (それ以外は何もしない)<br><br>
 *
 *
 */

public class SetVerticalAlignment extends AbstractBusinessRule
{

	/**
	 *
	 * 業務ロジックインターフェースの実装
	 *
	 */

	public SetVerticalAlignment(){}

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

	public int loopOutRecordSub(DataInterface data, int index)
	{
		// CENTER is only a starting value; every path that reaches a setter assigns it again from
		// the parameter.
		int alignment = SwingConstants.CENTER;
		JComponent jcom = ((Item)data).getComponent();
		if(jcom == null)
			return NORMAL_END;

			 // Lowercasing makes the match ignore case, so "Bottom" selects BOTTOM; any other word
			 // returns at once and leaves the component unchanged.
			 String type = getRuleParameter().toLowerCase();
			 if (type.equals("center")){
				alignment = SwingConstants.CENTER;
			}else if (type.equals("top")){
				alignment = SwingConstants.TOP;
			}else if (type.equals("bottom")){
				alignment = SwingConstants.BOTTOM;
			}else{
				return NORMAL_END;
			}

		// Components that are neither JLabel nor AbstractButton are left as they are; JCheckBox is
		// itself an AbstractButton, so its branch makes the same call.
		if(jcom instanceof JLabel){
			((JLabel)jcom).setVerticalAlignment(alignment);
		}else if(jcom instanceof JCheckBox){
			//JCheckboxは縦の位置が概念として意味がないが、一応セットしておく
			((JCheckBox)jcom).setVerticalAlignment(alignment);
		}else if(jcom instanceof AbstractButton){
			((AbstractButton)jcom).setVerticalAlignment(alignment);
		}

		return NORMAL_END;
	}

	public void exit()
	{
	}
}
