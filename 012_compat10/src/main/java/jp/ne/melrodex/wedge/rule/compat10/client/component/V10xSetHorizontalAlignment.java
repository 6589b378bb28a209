/*
 * Sets the horizontal alignment of each OUTPUT item's component from the rule parameter.
 * getIOParameter maps center, left or right, in any letter case, to a constant held in setAlign,
 * and returns -6 for any other value. loopOutItemSub then applies the constant to each item
 * through loopOutItem.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * <PRE>
 * OUTPUT項目のコンポーネントの横方向の配置を設定する。
 * パラメータ：center / left / right
 * </PRE>
 *
 */
public class V10xSetHorizontalAlignment extends AbstractClient {

    /**
     * JLabel's constants are the shared SwingConstants values, so they are also valid for text
     * fields and buttons.
     */
    int setAlign = JLabel.LEFT;
    
    public V10xSetHorizontalAlignment() {
        super();
    }

    public int getIOParameter() {

        String param = getRuleParameter().toLowerCase();
        if (param.equals("center")) {
            setAlign = JLabel.CENTER;
        } else if (param.equals("left")) {
            setAlign = JLabel.LEFT;
        } else if (param.equals("right")) {
            setAlign = JLabel.RIGHT;
        } else {
            return -6;
        }
        return 1;
    }

    public int execute(){

        loopOutItem();

        return 1;

    }

    public int loopOutItemSub(Item temp, int index) {

        JComponent com = temp.getComponent();
        // Items without a component are skipped but still count as success.
        if(com == null) return 1;
        

        // JCheckBox is an AbstractButton, so its branch does the same as the last one. Components
        // outside these classes keep their alignment.
        if (com instanceof JLabel) {
            ((JLabel) com).setHorizontalAlignment(setAlign);
        } else if (com instanceof JTextField) {
            ((JTextField) com).setHorizontalAlignment(setAlign);
        } else if (com instanceof JCheckBox) {
            ((JCheckBox) com).setHorizontalAlignment(setAlign);
        } else if (com instanceof AbstractButton) {
            ((AbstractButton) com).setHorizontalAlignment(setAlign);
        }
        return 1;
    }

    public void exit() {
        
    }

}
