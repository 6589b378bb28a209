/*
 * Calls setFocus on the first OUTPUT item, which getIOParameter caches and rejects with -3 when it
 * is missing. The second argument is false only when the rule parameter equals "false" ignoring
 * case, and true otherwise.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * OUTPUT項目にフォーカスを設定する。
 */
public class V10xSetFocus extends AbstractClient {

    Item outItem = null;

    public V10xSetFocus() {
        super();
    }

    public int getIOParameter() {

        outItem = getOutItem(0);
        if(outItem == null){
            setErrorMessageMustOutRecord(1);
            return -3;
        }

        return 1;
    }

    public int execute() {
        if(getRuleParameter().toLowerCase().equals("false")){
        	setFocus(outItem, false);
        } else {
            setFocus(outItem, true);
        }
        return 1;
    }

    public void exit() {
        outItem = null;
    }

}
