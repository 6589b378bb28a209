/*
 * Sets the text of each output item's component from the input records, matched by position. If
 * there are no input records, the rule parameter is used for every item. execute hands the work to
 * loopOutItem, and loopOutItemSub handles one output item at index cnt.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * コンポーネントの文字列を入力レコードからセットします。
 * 入力レコードがない場合は、ルールパラメータをセットします。
 * JButton、JCheckBox、JRadioButton、JToggleButton
 * がサポートされています。
 *
 * 
 */
public class SetComponentText extends AbstractClient {

	public int getIOParameter() {
		return 1;
	}

	public int execute() {
		loopOutItem();
		return 1;
	}

	public int loopOutItemSub(Item i, int cnt) {
		
		javax.swing.JComponent comp = i.getComponent();
		
		if (comp == null) {
			throw new RuntimeException("コンポーネントが設定されていません。ItemName = " + i.getPhysicalName());
		}

		String value = null;
		int i_rec = getInRecordCount();
		
		// When there are more outputs than inputs, the last input record is reused. With 2 inputs,
		// output 2 takes input 1.
		if (getInRecordCount() == 0) {
			value = getRuleParameter();
		} else
		if (cnt >= i_rec) {
			value = getInRecord(i_rec - 1).getString();
		} else {
			value = getInRecord(cnt).getString();
		}
		
		// JCheckBox and JRadioButton are also JToggleButtons, so every branch does the same
		// setText. Any other component type throws a RuntimeException naming the item.
		if (comp instanceof javax.swing.JButton) {
			((javax.swing.JButton)comp).setText(value);
		} else
		if (comp instanceof javax.swing.JCheckBox) {
			((javax.swing.JCheckBox)comp).setText(value);
		} else
		if (comp instanceof javax.swing.JRadioButton) {
			((javax.swing.JRadioButton)comp).setText(value);
		} else
		if (comp instanceof javax.swing.JToggleButton) {
			((javax.swing.JToggleButton)comp).setText(value);
		} else {
			throw new RuntimeException("不正なコンポーネントです。ItemName = " + i.getPhysicalName() + "ComponentClass = " + comp.getClass().getName());
		}
		return 1;
	}

	/* （非 Javadoc）
	 * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#exit()
	 */
	public void exit() {
	}
}
