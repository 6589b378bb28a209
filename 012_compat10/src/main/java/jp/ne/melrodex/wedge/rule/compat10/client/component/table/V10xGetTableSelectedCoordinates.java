/*
 * Writes the selected row and column of a table into two out items. getIOParameter checks that the
 * first in item holds a JTable and that two out items exist, and keeps them in fields for execute;
 * exit drops them.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.table;

import javax.swing.JComponent;
import javax.swing.JTable;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * <BR>
 * Function Name  : テーブルで選択中の座標取得<BR>
 * Comment        : テーブルで選択中の座標を取得する<BR>
 * Parameter      : 無し<BR>
 * Out Record     : 2個<BR>
 */
public class V10xGetTableSelectedCoordinates
                               extends  AbstractClient{
    
//  ===============================================================  field
    private JTable table    = null;
    private Item outItem1   = null;
    private Item outItem2   = null;
    
//  ===============================================================  method
    public int  getIOParameter(){
        Item inItem = getInItem(0);
        if(inItem == null){
            setErrorMessageMustInRecord(1);
            return  -2;
        }
        JComponent  component = inItem.getComponent();
        if(component instanceof JTable){
            table = (JTable) component;
        }else{
            setErrorMessageMustInComp(1, "Table");
            return  -2;
        }
        
        outItem1 = getOutItem(0);
        outItem2 = getOutItem(1);
        // Both out items are required, and a missing one returns -3, unlike the -2 used for
        // in-record problems.
        if(outItem1 == null || outItem2 == null){
            setErrorMessageMustOutRecord(2);
            return  -3;
        }
        return  1;
    }
    
    public int  execute(){
        // Clearing first leaves each out item holding only the one new value.
        outItem1.clear();
        outItem2.clear();

        // JTable reports -1 when nothing is selected, so in that case the out items hold "-1".
        outItem1.addValue(String.valueOf(table.getSelectedRow()));
        outItem2.addValue(String.valueOf(table.getSelectedColumn()));
        return  1;
    }

    public void exit(){
		table  = null;
		outItem1 = null;
		outItem2 = null;
	}
}
