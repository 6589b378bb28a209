/*
 * Copies one value from the component that getCurrentComponent returns into the first OUTPUT item.
 * getIOParameter must run first, because it caches that output item in out; execute writes to it
 * and exit clears it. For a DefaultTable, the value is read from the item of the editing column at
 * the editing row. For a ComponentInterface that is also an ExecutableInterface, it is read from
 * the bound item at the selected index. Any other component leaves the output unchanged.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;

/**
 * 現在アクティブ（フォーカスの当たっている）コンポーネントを取得します。<BR>
 * そのコンポーネントのバインド先項目の値を１つ目のOUTPUTに
 * セットします。DefaultTableの場合は編集中のセル、それ以外は選択行の値です。<BR>
 * ＜入出力データ項目＞<BR>
 * １．出力項目（OUTPUT）<BR>
 * ------------------------------------------<BR>
  <br>＜パラメータ＞<BR>
 *  なし。<BR>
 *<BR>
 *  @see jp.ne.melrodex.wedge.rule.base.AbstractClient<BR>
 **/
public class V10xGetCurrentComponentValue extends AbstractClient {

    /**
     * Output item cached by getIOParameter; execute relies on it being non-null.
     */
    Item out = null;

    public V10xGetCurrentComponentValue() {
        super();
    }

    public int getIOParameter() {
        out = getOutItem(0);
        if(out == null){
            setErrorMessageMustOutRecord(1);
            return -3;
        }
        return 1;
    }

    public int execute() throws Throwable {
        int outIndex = 0 ;

        JComponent cmp = getCurrentComponent();

        if ((Object) cmp instanceof DefaultTable) {
            DefaultTable table = (DefaultTable)(Object)cmp;
            int rowIndex = ((DefaultTableControler)(Object)table.getControler()).editingRow;
            int columnIndex = ((DefaultTableControler)(Object)table.getControler()).editingColumn;
            // A negative editing index is clamped to 0, so the first row or column is read
            // instead; for example, editingRow -1 reads row 0.
            if( rowIndex < 0 ) rowIndex = 0;
            if( columnIndex < 0 ) columnIndex = 0;
            out.setValue(table.getItem(columnIndex).getValue(rowIndex));
        } else if(cmp instanceof ComponentInterface){

        	int selectedIndex =((ComponentInterface)cmp).getSelectedIndex(); 
        	// A negative selected index is clamped to 0, so the value of the first row is copied.
        	if( selectedIndex < 0 ) selectedIndex = 0;
        	
            if(cmp instanceof ExecutableInterface){
				Item item = ((ExecutableInterface)cmp).getItem();
				// バインド先項目から選択行の値を取り出す
				if( item !=null ) out.setValue(item.getValue(selectedIndex));
            }

        }

        return 1;
    }

    public void exit() {
        out = null;
    }

}
