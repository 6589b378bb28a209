/*
 * Applies the rule parameter as the maximum visible row count of each JComboBox among the OUTPUT
 * items. getIOParameter parses the parameter once into maxRow and returns -6 if it is not an
 * integer.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * <PRE>
 * OUTPUT項目のComboBoxの最大表示行数をパラメータの値に設定する。
 * </PRE>
 *
 */
public class V10xSetComboMaxRow extends AbstractClient {

	//最大表示行数
	int maxRow = 0;

	public V10xSetComboMaxRow() {
		super();
	} 

	public int getIOParameter() {
		try {
			maxRow = Integer.parseInt(getRuleParameter());
			return 1;
		} catch(NumberFormatException e) {
			setErrorMessageMustParamIsNumber();
			return -6;
		}
    }

    public int execute() {

		return loopOutItem();
	}

	protected int loopOutItemSub(Item tmp, int index) {
		
		JComponent com = tmp.getComponent();

		// Other components, and items with no component, are passed over with 1.
		if( com instanceof JComboBox){
			((JComboBox)com).setMaximumRowCount(maxRow);
		}
		return 1;
	}

	public void exit() {}

}
