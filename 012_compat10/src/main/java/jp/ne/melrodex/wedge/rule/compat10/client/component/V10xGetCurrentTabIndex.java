/*
 * Writes the selected tab index of the first INPUT item's JTabbedPane into the first OUTPUT item
 * as a decimal string. getIOParameter validates both items and caches them in tab and outItem, so
 * execute depends on it having returned 1. exit drops both references.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * INPUTのTabbedPaneで選択されているタブのインデックスをOUTPUTにセットします。
 **/
public class V10xGetCurrentTabIndex extends AbstractClient {

    JTabbedPane tab = null;
    Item outItem = null;

    public V10xGetCurrentTabIndex() {
        super();
    }

    public int getIOParameter() {
    	Item inItem = getInItem(0);
    	if(inItem != null){
			JComponent cmp = inItem.getComponent();
            if(cmp instanceof JTabbedPane){
        		tab = (JTabbedPane)cmp;
				outItem = getOutItem(0);
				if(outItem == null){
					setErrorMessageMustOutRecord(1);
					return -3;
				}
            } else {
				// An input whose component is not a JTabbedPane is rejected with -2, the same code
				// a missing input gets.
				setErrorMessageMustInComp(1, "TabbedPane");
				return -2;
            }
    	} else {
			setErrorMessageMustInRecord(1);
			return -2;
    	}
        return 1;
    }

    public int execute() throws Throwable {
        // getSelectedIndex gives -1 when no tab is selected, so the output can become "-1".
        outItem.setValue(String.valueOf(tab.getSelectedIndex()));
        return 1;
    }

    public void exit() {
        tab = null;
        outItem = null;
    }

}
