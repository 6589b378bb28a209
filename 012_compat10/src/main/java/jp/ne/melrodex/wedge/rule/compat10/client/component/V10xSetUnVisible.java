/*
 * Hides every OUTPUT item by calling setVisible(false) on each one through loopOutItem. No input
 * or parameter is checked, so getIOParameter always accepts.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * OUTPUT項目を非表示にする。
 */
public class V10xSetUnVisible extends AbstractClient {

    public V10xSetUnVisible() {
        super();
    }

    public int getIOParameter() {
        return 1;
    }

    public int execute() {

        loopOutItem();
        return 1;
    }

    public int loopOutItemSub(Item temp, int index) {
       temp.setVisible(false);
    	return 1;    	
    }

	public void exit() {}

}
