/*
 * Selection model that keeps a single selected row in its own selectedIndex field. isSelectedIndex
 * and getLeadSelectionIndex answer from that field, so the highlighted row is whichever index
 * DefaultList or its controller stored last. setSelectionRow notifies listeners for both the old
 * and the new row, and setSelectedIndex repaints the list when the index changes.
 */
package jp.ne.melrodex.wedge.run.client.component.list;

import javax.swing.DefaultListSelectionModel;

/**
 * リストの選択モデルクラス。
 * 
 */
public class WedgeListSelectionModel
    extends DefaultListSelectionModel
{
    public int selectedIndex = -1;

    /**
     * Row count copied from the list item when DefaultList sets that item.
     */
    public int dataRow = 0;

    protected DefaultList list;



    /**
     * コンストラクタ
     * 
     * 
     * @param list 
     * 
     */
    public WedgeListSelectionModel(DefaultList list)
    {
        this.list = list;
    }



    /**
     * 
     * @param index
     * 
     * @return 
     * 
     * @see javax.swing.ListSelectionModel
     */
    public boolean isSelectedIndex(int index)
    {
        if (selectedIndex == index)
            return true;
        else
            return false;
    }



    /**
     * 
     * @return 
     * 
     * @see javax.swing.ListSelectionModel
     */
    public int getLeadSelectionIndex()
    {
        return selectedIndex;
    }



    /**
     * 
     * @return 
     * 
     * @see javax.swing.ListSelectionModel
     */
    public int setAnchorSelectionIndex()
    {
        return selectedIndex;
    }



    /**
     * 選択されたインデックスの設定処理
     * 
     * @param value 
     * 
     * @see javax.swing.ListSelectionModel
     */
    public void setSelectedIndex(int value)
    {
        // Repaints the whole list only when the index actually changes, since highlighting reads
        // isSelectedIndex from this field.
        if (this.selectedIndex != value)
            list.repaint(0, 0, list.getWidth(), list.getHeight());
        this.selectedIndex = value;
    }



    /**
     * 選択されたインデックスの設定処理
     * 
     * @param index    newSelectedIndex
     * 
     * @see javax.swing.ListSelectionModel
     */
    public void setSelectionRow(int index)
    {
        setLeadSelectionIndex(index);
        setAnchorSelectionIndex(index);
        // Example: moving from row 2 to row 5 fires change events for row 2 and then row 5, then
        // stores 5; moving from -1 fires only for row 5.
        int index1 = selectedIndex;
        if (index1 >= 0)
        {
            fireValueChanged(index1, index1);
        }
        if (index >= 0)
        {
            fireValueChanged(index, index);
        }
        this.selectedIndex = index;
    }
}
