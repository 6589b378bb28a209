/*
 * Sets each OUTPUT item's component editable or read-only according to the rule parameter, which
 * is re-read for every item through loopOutItem.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

/**
 * OUTPUT項目の編集可否を設定する。
 * パラメータが"False"の場合は編集不可、それ以外は編集可にする。
 */
public class V10xSetEditable extends AbstractClient {

    public V10xSetEditable() {
        super();
    }

    public int getIOParameter() {
        return 1;
    }
    public int execute() {
        loopOutItem();
        return 1;
    }

	public int loopOutItemSub(Item item,int index){
        boolean flag = true;
        // Only "False" in any letter case turns editing off; any other value leaves it on. The
        // cast that follows needs every output component to implement ComponentInterface, and any
        // other component throws ClassCastException.
        if(getRuleParameter().equalsIgnoreCase("False")) flag = false;

        ((ComponentInterface)item.getComponent()).setEditable(flag);
    	return 1;
    }
    
	public void exit() {
    }
}
