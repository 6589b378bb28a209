/*
 * Writes the selected index of each INPUT item's component into the OUTPUT item at the same
 * position, as a decimal string. getIOParameter only checks that the two records have equal sizes
 * and returns -4 otherwise. execute hands the pairing to loopInOutItem and returns its result.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * INPUT項目のコンポーネント（Table、ComboBox、List）の選択インデックスを
 * 対応するOUTPUT項目にセットします。
 */
public class V10xGetSelectedIndex  extends AbstractClient{


    public int getIOParameter() {

        int inrec = getInRecord().size();
        int outrec = getOutRecord().size();

        //INPUTとOUTPUTの数が一致しなければエラー
        if(inrec != outrec){
            return -4;
        }

        return 1;
    }

    public int execute() throws Throwable {

        return loopInOutItem();

    }

	/**
      * INPUTとOUTPUTの組ごとに呼ばれる処理
      */
	protected int loopInOutItemSub
				(Item temp, Item tempOut, int index) {
		// A pair whose input has no component, or a component of an unsupported class, shows an
		// error dialog and returns 2, leaving that output untouched.
		JComponent com = temp.getComponent();
		
		if(com == null){
			showErrorDialog(WedgeMessage.getRuleMessage("CMP_INITEM_NONE_COMPONENT",temp.getPhysicalName()));
			return 2;
		}
		
		if(com instanceof JTable){
			// For a JTable, the selected row in view order is used, or -1 when no row is selected.
			tempOut.setValue(String.valueOf(((JTable)com).getSelectedRow()));
		} else if( com instanceof JComboBox){
			tempOut.setValue(String.valueOf(((JComboBox)com).getSelectedIndex()));
		} else if( com instanceof JList){
			tempOut.setValue(String.valueOf(((JList)com).getSelectedIndex()));
		} else {
			showErrorDialog(WedgeMessage.getRuleMessage("CMP_DIFFER_COMBO_TABLE",com.getClass().getName()));
			return 2;
		}	

		return 1;
	}
    public void exit() {

    }

}
