/*
 * Selects, in each OUTPUT ComboBox or List item, the first row whose value equals a key.
 * loopOutItemSub runs once per output item. It takes the key from the INPUT item at the same
 * index, or else from selKey, which execute sets from the first INPUT item or, with no INPUT, from
 * the rule parameter. No match gives index -1, which clears the selection.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * OUTPUT項目のComboBox・Listで、キーの値と一致する行を選択する。<BR>
 * キーは同じ位置のINPUT項目、1つ目のINPUT項目、パラメータの順に取得する。
 **/
public class V10xSetComboSelectedKey extends AbstractClient {

    Item componentItem = null;
    Item componentData = null;

    DataInterface selData = null;
    String selKey = null;

    public V10xSetComboSelectedKey() {
        super();
    }

    public int getIOParameter() {
        selData = getInItem(0); //INPUT(OPTIONAL)
        return 1;
    }

    public int execute() {
        if(selData == null){
            selKey = getRuleParameter();
        } else {
            selKey = selData.getValue();
		}

        loopOutItem();

        return 1;
    }

    public int loopOutItemSub(Item componentItem, int index) {
    	this.componentItem = componentItem;
        // Stays -1 when no row matches; for example, key "B" against values "A" and "C" leaves -1.
        int selIndex = -1;
        String selStr = "";

        // A same-position INPUT overrides the shared key; at index 0 this is the same item that
        // selData holds.
        Item paramData = getInItem(index);
        if(paramData != null){
            selStr = paramData.getValue();
        } else {
            selStr = selKey;
        }

        //ComboBox・List項目のみ対象
        if(componentItem.getItemType() ==  16
            ||  componentItem.getItemType() ==  17 ){

            int i = 0;
            for(i = 0; i<componentItem.getSize(); i++){
                // equals is called on the row value, so the match is exact and case-sensitive, and
                // the break keeps the first of any duplicate values.
                if(componentItem.getValue(i).equals(selStr)){
                    selIndex = i;
                    break;
                }
            }


        }else{
            // Any other item type returns 2 without touching its component.
            return 2;
        }

        JComponent comp = componentItem.getComponent();
        // For a JComboBox, setSelectedIndex(-1) leaves nothing selected; the JList branch calls
        // clearSelection for that case instead.
        if( comp instanceof JComboBox){
            ((JComboBox)componentItem.getComponent()).setSelectedIndex(selIndex);
        } else if(comp instanceof JList) {
            if(selIndex < 0){
                ((JList)componentItem.getComponent()).clearSelection();
            } else {
                ((JList)componentItem.getComponent()).setSelectedIndex(selIndex);
            }
        } else {
            // A ComboBox/List item type whose component is neither class stops the rule with an
            // exception.
            throw new RuntimeException("List\u3001ComboBox\u3067\u306a\u3044\u30b3\u30f3\u30dd\u30fc\u30cd\u30f3\u30c8\u304c\u9078\u629e\u3055\u308c\u307e\u3057\u305f\u3002");
        }
        return 1;
    }

    public void exit() {
        selKey = null;
        selData = null;
        componentData = null;
        componentItem = null;
    }
}
