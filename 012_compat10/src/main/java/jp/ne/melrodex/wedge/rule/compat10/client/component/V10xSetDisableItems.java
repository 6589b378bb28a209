/*
 * Disables every OUTPUT item by calling setEnable(false) on each one through loopOutItem. There is
 * no input or parameter, so getIOParameter always accepts.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * OUTPUT項目を使用不可にする。
 */
public class V10xSetDisableItems extends AbstractClient {

    public V10xSetDisableItems() {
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
        item.setEnable(false);

        return 1;
    }

    public void exit() {}

}
