/*
 * Flattens an element tree into a list of row elements and serves their attributes as read-only
 * table cells. Each time the root is set, or the table fires a change, createList rebuilds a_list
 * from a_simpleElement. getValueAt then maps each column after the first to a list attribute key
 * of the view policy and reads that key from the row's element.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyListElement;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.IoDlcp;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.SqlDlcp;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.SqlDlcpTableH;

public class DetailTableModelDlcpListView extends DetailTableModel {

    /**
     * Rows in tree order, rebuilt by createList. Each rebuild clears the list first, so it never
     * appends to stale rows.
     */
    private ArrayList a_list = new ArrayList();
    private IElement  a_simpleElement;
    public DetailTableModelDlcpListView() {
    }
    public void setValueAt(Object value, int row, int column) {
        // このテーブルモデルは使用しない
    }


    public void setElement(ListElement list) {
        a_simpleElement = list;
        a_list.clear();
        createList(a_simpleElement, a_list);
        super.setElement(list);
    }
    /**
     * Unlike setElement, this does not pass the element to the superclass; only the row list is
     * rebuilt.
     */
    public void setIElement(IElement list) {
        a_simpleElement = list;
        a_list.clear();
        createList(a_simpleElement, a_list);
    }
    public IElement getRowElement(int row){
        return (IElement)a_list.get(row);
    }
    public void dispose() {
        super.dispose();
        a_list.clear();
        a_simpleElement = null;
    }
    /**
     * Column 0 never yields a value; column n reads the key at index n-1, so column 2 reads list
     * attribute 1. A terminated root or row, and any row past the end of the list, gives null.
     */
    public Object getValueAt(int row, int column) {
        if (
             a_simpleElement == null
             || column == 0
             || a_simpleElement.isTerminated() ) {
            return null;
        }
        if ( a_list.size() <= row ) {
            return null;
        }
        String key = getViewPolicy().getListAttribute(column - 1);
         IElement element = (IElement) a_list.get(row);
        if ( element.isTerminated() ) {
            return null;
        }
        return element.getAttribute(key);

    }

    public int getRowCount() {
        if ( a_simpleElement == null) {
            return 0;
        }

        return a_list.size();
    }
    /**
     * リストを作成する
     *
     * @param _elem IElement
     * @param list ArrayList
     */
    private void createList(IElement _elem, ArrayList list) {
        if ( _elem == null ) {
            return;
        }
        if ( _elem instanceof ListElement ) {
            if (
                ((ListElement)_elem).getChildClass() == SqlDlcp.class
                || ((ListElement)_elem).getChildClass() == IoDlcp.class) {
                int childCount = _elem.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    list.add( ((ListElement)_elem).get(i) );

                }
            }
            else {
                int childCount = _elem.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    createList( ((ListElement)_elem).get(i), list);

                }
            }
        }
        else {
            if ( _elem instanceof SqlDlcp ) {
                // ここでは何もしない。
            }
            else {
                if ( _elem instanceof SqlDlcpTableH ) {
                    createList(((SqlDlcpTableH)_elem).getChildAt("CHILD_INSERT"), list);
                    createList(((SqlDlcpTableH)_elem).getChildAt("CHILD_UPDATE"), list);
                    createList(((SqlDlcpTableH)_elem).getChildAt("CHILD_DELETE"), list);
                    createList(((SqlDlcpTableH)_elem).getChildAt("CHILD_QUERY"), list);
                }
            }
        }

    }

    /**
     * Rows are rebuilt before listeners are notified, so row counts and cell values read during
     * the event come from the current tree.
     */
    public void fireTableChanged(TableModelEvent e) {
        a_list.clear();
        createList(a_simpleElement, a_list);
        super.fireTableChanged(e);
    }
    /**
     * Accepts every element.
     */
    public boolean isUpdateElement(IElement element){
        return true;
    }

}
