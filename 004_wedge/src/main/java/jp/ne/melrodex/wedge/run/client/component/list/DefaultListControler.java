/*
 * Handles a DefaultList's focus and selection events for the manager. On a new selection it
 * records the index, updates the list's selection model and pushes the selected key into the value
 * item. While an error check is running and another component is current, it restores the previous
 * selection instead.
 */
package jp.ne.melrodex.wedge.run.client.component.list;

import java.awt.event.FocusEvent;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;

public class DefaultListControler
    extends AbstractComponentControler
    implements ListSelectionListener
{
    /**
     * Last index this controller accepted; -1 means none. DefaultList resets it to -1 when a
     * stored value matches no key.
     */
    protected int selectedIndex = -1;
    private DefaultList list;

    public DefaultListControler(Manager value, DefaultList list)
    {
        super(value, list);
        this.list = list;
    }

    public void focusGained(FocusEvent event)
    {
        ComponentConstant.setIME(3, this.manager);
        super.focusGained(event);
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // エラーチェック中に他のコンポーネントから選択が変わった場合は元の選択に戻す。
        if (manager.managers.isCheckError == true && manager.getCurrentComponent() != component)
        {

            if (selectedIndex == -1)
                list.clearSelection();
            else
                list.setSelectedIndex(selectedIndex);
            return;
        }

        // Takes the anchor index as the chosen row; an unchanged row returns early, so repeated
        // events do nothing.
        int s = list.getWedgeSelectionModel().getAnchorSelectionIndex();

        if (selectedIndex == s)
            return;

        list.getWedgeSelectionModel().setSelectedIndex(s);

        if (selectedIndex != s) //新しいindexを選択したとき
        {
            selectedIndex = s;

            // Without a value item the index is still remembered, but no key is written.
            if (component.getItem() == null)
                return;
            list.setSelectedValue();
        }
    }
}
