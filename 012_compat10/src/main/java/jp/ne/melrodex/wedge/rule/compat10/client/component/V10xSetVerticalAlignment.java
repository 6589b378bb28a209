/*
 * Sets the vertical alignment of the rule's output components from a word in the rule parameter.
 * getIOParameter must run first. It maps "center", "top" or "bottom" to a SwingConstants value
 * kept in setAlign, and rejects any other word with -6. execute then walks the output items
 * through loopOutItem, whose per-item callback applies setAlign to labels and buttons.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * コンポーネントの縦の配置位置の変更
 *
 */
public class V10xSetVerticalAlignment extends AbstractClient {

    /**
     * Starts at 2 and keeps that value if getIOParameter is not called or rejects the parameter.
     */
    int setAlign = 2;

    /**
     * ワークIO設定
     * @return
     */
    public int getIOParameter() {
        // Lower-casing first lets "Top" or "CENTER" match; spaces are not trimmed, so " top" falls
        // to the -6 branch.
        String work = getRuleParameter().toLowerCase();
        if (work.equals("center")) {
            setAlign = SwingConstants.CENTER;
        } else if (work.equals("top")) {
            setAlign = SwingConstants.TOP;
        } else if (work.equals("bottom")) {
            setAlign = SwingConstants.BOTTOM;
        } else {
            return -6;
        }
        
        return 1;
    }

    /**
     * 実行
     * @return
     */
    public int execute() {
        loopOutItem();
        return 1;
    }
    
    /**
     * 実行ループ
     * @param execItem
     * @param loopCount
     * @return
     */
    public int loopOutItemSub(Item execItem, int loopCount) {

        // コンポーネント毎の処理実行
        JComponent comp = execItem.getComponent();
        // Items without a Swing component are skipped with success instead of stopping the loop.
        if (comp == null) {
            return 1;
        }
        
        // JCheckBox is itself an AbstractButton, so its branch and the next act alike; components
        // of any other type are left unchanged.
        if (comp instanceof JLabel) {
            ((JLabel)comp).setVerticalAlignment(setAlign);
            
        } else if (comp instanceof JCheckBox) {
            
            ((JCheckBox)comp).setVerticalAlignment(setAlign);
            
        } else if (comp instanceof AbstractButton) {
            ((AbstractButton)comp).setVerticalAlignment(setAlign);
            
        }

        return 1;
    }

    /**
     * 終了処理
     */
    public void exit() {
        
    }
}
