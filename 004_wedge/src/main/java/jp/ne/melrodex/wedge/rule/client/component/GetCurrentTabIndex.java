/*
 * Writes the selected tab index of the JTabbedPane bound to the first in item into the first out
 * item as a string, for example "2". getIOParameter must run before execute to fill both fields.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import javax.swing.JTabbedPane;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * JTabbedPaneの現在指定されているIndexを取得します。
 * */
public class GetCurrentTabIndex extends AbstractBusinessRule {

	DataInterface InItem = null;
	DataInterface OutItem = null;

	public int execute() {
		int index = ((JTabbedPane)((Item)InItem).getComponent()).getSelectedIndex();
		// JTabbedPane reports -1 when no tab is selected, and that is written as "-1".
		OutItem.setValue(String.valueOf(index));
		
		return 1;
	}

	public int getIOParameter() {
		InItem = getInRecord(0);
		OutItem = getOutRecord(0);
		return 1;
	}

	public void exit() {
		InItem = null;
		OutItem = null;
	}

}
