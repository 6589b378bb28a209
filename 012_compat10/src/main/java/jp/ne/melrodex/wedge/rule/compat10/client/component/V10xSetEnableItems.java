/*
 * Enables every OUTPUT item by calling setEnable(true) on each one through loopOutItem. No input
 * or parameter is checked, so getIOParameter always accepts.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * OUTPUT項目を使用可能にする。
 */
public class V10xSetEnableItems extends AbstractClient {

    public V10xSetEnableItems() {
        super();
    }

    public int getIOParameter() {
        return 1;
    }

    public int execute() {

        loopOutItem();
        return 1;
    }

    public int loopOutItemSub(Item item, int index) {
         item.setEnable(true);
        return 1;

    }

	public void exit() {
    }

}
