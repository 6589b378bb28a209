/*
 * Fills the choice list of a table column's combo box editor from two input items. getIOParameter
 * reads the key list from input 0, the data list from input 1 and the target column from output 0,
 * so it must run before execute uses those fields; exit drops all three afterward. If the column's
 * component is not a DefaultTable, or its cell editor is not a ComboBoxEditor, execute changes
 * nothing and still returns 1.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.table.editor;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.editor.ComboBoxEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;

/** テーブルのコンボボックスエディタに選択肢を設定する。
 */
public class V10xSetItemToTableComboEditor extends AbstractClient {

    Item boxKeyItem = null;  // コンボボックス用キーリスト
    Item boxDataItem = null; // コンボボックス用データリスト
    Item tableColumnItem = null;  // コンボボックスを設定するテーブルカラム

    /** 
     * 入出力パラメーター 
     */
    public int getIOParameter() {

        boxKeyItem = getInItem(0);
        boxDataItem = getInItem(1);
        // Both input items are required; if either is missing, the error is recorded and -2 is
        // returned before the output item is even read.
        if((boxDataItem == null) || (boxKeyItem == null)){
        	setErrorMessageMustInRecord(2);
        	return -2; 
        }
        tableColumnItem = getOutItem(0);
        // Without an output item there is no column to target, so -3 is returned.
        if (tableColumnItem == null) {
        	setErrorMessageMustOutRecord(1);
            return -3;
        }
        return 1;
    }


    /** 
     * 実行 
     */
    public int execute() {

        JComponent comp = tableColumnItem.getComponent();
        TableColumnModel tableModel = null;
        TableCellEditor editor = null;
        
        if(comp instanceof DefaultTable){
        	
            // アイテムに設定されているカラム番号を取得
            int colIdx = ((DefaultTable) comp).getTableModel().getColumnIndex(tableColumnItem);
            tableModel = ((DefaultTable)comp).getColumnModel();
            
            // テーブルカラムモデルからコンボエディタを取得
            editor = tableModel.getColumn(colIdx).getCellEditor();
	        
	        if (editor instanceof ComboBoxEditor) {
	        	
	        	ComboBoxEditor comboBox = (ComboBoxEditor)editor;
	    		// キーとデータを設定
	    		comboBox.setBoxKeys(boxKeyItem.getDatas().toArray());
	    		comboBox.setBoxDatas(boxDataItem.getDatas().toArray());
	        }
        }
        
        return 1;

    }

    
    /** 
     * 終了
     */
    public void exit() {
        boxKeyItem = null;
        boxDataItem = null;
        tableColumnItem = null;
    }
}
