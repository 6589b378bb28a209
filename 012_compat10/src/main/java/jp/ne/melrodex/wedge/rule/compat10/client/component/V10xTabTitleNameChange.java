/*
 * Renames tabs of a JTabbedPane output component. getIOParameter must run first: it records the
 * input record count, takes the first input item and checks that the first output item holds a
 * JTabbedPane. The rule parameter is split on a space, and its first part lists tab indexes
 * separated by commas. The titles come from the input item's values when input records exist,
 * otherwise from a comma list in the second part. Each index is paired with the title at the same
 * position.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.rule.compat10.V10xRuleLibrary;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * タブのタイトル名を変更
 * 
 *
 */
public class V10xTabTitleNameChange extends AbstractClient {

    /** 変更後タイトル名Itemレコード */
    private Item inItem = null;
    
    /** タブペインItemレコード */
    private Item outItem = null;
    
    /**
     * Holds the input record count once getIOParameter runs; zero makes execute take the titles
     * from the rule parameter.
     */
    private int iSize = -1;

    private JTabbedPane tpane = null;
    
    /**
     * 実行
     * @return リターンコード
     */
    public int execute() {

        String[] newName = null;
        
        // Example with no input records: "0,2 Home,Help" gives indexes "0,2" and titles
        // "Home,Help", so tab 0 becomes Home and tab 2 becomes Help.
        String[] work = V10xRuleLibrary.split(getRuleParameter(), ' ');

        if (iSize != 0) {
            
            newName = new String[inItem.getSize()];
            
            for (int i = 0; i < newName.length; i++) {
                newName[i] = inItem.getValue(i);
            }

        } else {

            // Without input records the parameter needs a second space-separated part, since
            // work[1] is read here.
            newName = V10xRuleLibrary.split(work[1], ',');
        }
        
        // インデックス分ループ
        String[] index = V10xRuleLibrary.split(work[0], ',');
        for (int i = 0; i < index.length; i++) {

            try {
                // The i-th index takes the i-th title, so there must be at least as many titles as
                // indexes. A non-numeric index shows the parameter error dialog and returns 2, and
                // tabs renamed before it stay renamed.
                tpane.setTitleAt(Integer.parseInt(index[i]), newName[i]);
            } catch (NumberFormatException e) {
                this.showErrorDialog(createErrorMessage("IO_ERROR_PARAMETER", 2));
                return 2;
            }
        }       

        return 1;
    }
    
    /**
     * ワークIO設定
     * @return リターンコード
     */
    public int getIOParameter() {

        iSize = getInRecordCount();
        
        // Fetched even when there are no input records; execute reads it only when iSize is not
        // zero.
        inItem = this.getInItem(0);

        Item outItem = this.getOutItem(0);
        if (outItem == null) {
            this.setErrorMessageMustOutRecord(1);
            return -3;
        }
        
        JComponent jc = outItem.getComponent();
        // instanceof is false for null, so a missing component gets the same error as a wrong
        // type.
        if (!(jc instanceof JTabbedPane)) {
            this.setErrorMessageMustOutComp(1, "TabbedPane");
            return -3;
        }
        tpane = (JTabbedPane)jc;

        return 1;               
    }

    /**
     * 終了処理
     */
    public void exit() {

        inItem = null;
        outItem = null;
        
    }
}
