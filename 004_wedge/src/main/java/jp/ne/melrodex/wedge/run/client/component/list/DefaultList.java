/*
 * Single-selection Swing list bound to three data items: a list item supplying the displayed rows,
 * a key item supplying a parallel key per row, and a value item holding the key of the chosen row.
 * setManager must run before use, because it creates the DefaultListControler that handles focus
 * and selection events. A new selection flows through that controller into setSelectedValue, which
 * writes the selected row's key into the value item. In the other direction, fireDataChanged
 * rebuilds the model and selects the row whose key equals the stored value; if none matches, it
 * clears both the selection and the value. The list sits inside its own scroll pane, which
 * getComponent returns.
 */
package jp.ne.melrodex.wedge.run.client.component.list;

import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Data;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.ListInterface;

/**
 * Listコンポーネント基底クラス
 */
public class DefaultList
    extends JList
    implements ExecutableInterface,ListInterface,ExecutionConstant
{
    private Manager manager;

    private String physicalName;

    private String logicalName;

    private String label;

    private String id;

    private boolean disableWhenHasFocus = false;

    protected WedgeListModel model;

    /**
     * Custom selection model that tracks the selected row itself; getSelectedIndex reads its
     * selectedIndex field instead of using JList's usual lookup.
     */
    protected WedgeListSelectionModel selectionModel;

    /**
     * Created in setManager and null before then. The no-match path of fireDataChanged writes into
     * it, so that path depends on setManager having been called.
     */
    protected DefaultListControler controler;

    /**
     * Value item, holding the key of the selected row.
     */
    private Item m_Item;

    /**
     * Key item; its data vector gives one key per row, aligned by index with the list item's rows.
     */
    private Item m_KeyItem;

    /**
     * List item; its data vector gives the row texts shown.
     */
    private Item m_ListItem;

    /**
     * Scroll pane that holds this list as its viewport view. getComponent returns it, and
     * setVisible, setOpaque and setEnabledList keep it in step with the list.
     */
    private JScrollPane m_Scroll = new JScrollPane();

    /**
     * Focus neighbours, only stored and returned here.
     */
    private JComponent nextComponent,previousComponent;



    /**
     * コンストラクタ
     * 
     */
    public DefaultList()
    {
        m_Scroll.getViewport().add(this);
        // The custom model replaces JList's default, so highlight checks and selection reads go
        // through its single selectedIndex; single-selection mode matches that one-index design.
        selectionModel = new WedgeListSelectionModel(this);
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setSelectionModel(selectionModel);
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#initialize()
     */
    public void initialize()
    {

    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#terminate()
     */
    public void terminate()
    {
        physicalName = null;
        logicalName = null;
        label = null;
        id = null;
        model = null;
        selectionModel = null;
        controler = null;
        m_Item = null;
        m_KeyItem = null;
        m_ListItem = null;
        m_Scroll = null;
        nextComponent = null;
        previousComponent = null;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#setManager(Manager)
     */
    public void setManager(Manager value)
    {
        manager = value;

        // Creates the controller and registers it for focus and selection events on this list; the
        // controller writes selections back through setSelectedValue.
        controler = new DefaultListControler(value, this);
        this.addFocusListener(controler);
        this.addListSelectionListener(controler);

    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#getManager()
     */
    public Manager getManager()
    {
        return manager;
    }

    public int getSelectedIndex()
    {
        // Reads the custom model's field: -1 when nothing is selected, otherwise the row last
        // stored by setSelectionRow or setSelectedIndex on that model.
        return selectionModel.selectedIndex;
    }



    /**
     * @param event
     * 
     * @see java.awt.Component
     * 
     */
    public void processMouseEvent(MouseEvent event)
    {
        // When the shared check says the click must be held back, any input-method composition in
        // progress is ended, and the same event is re-dispatched through this method after the
        // events already queued on the Swing event thread.
        if (ComponentConstant.isProcessMouseEventTrap(this, event, manager))
        {
            getInputContext().endComposition();
            SwingUtilities.invokeLater(new Runnable()
            {
                private MouseEvent event;

                // Stores the event in the runnable and returns it, so creating the runnable and
                // capturing the event fit in one expression.
                public Runnable init(MouseEvent event)
                {
                    this.event = event;
                    return this;
                }

                public void run()
                {
                    DefaultList.this.processMouseEvent(event);
                }
            }.init(event));
            return;
        }
        super.processMouseEvent(event);
    }



    /**
     * 項目種別によりキー項目・リスト項目・値項目に振り分けて設定する
     */
    public void setItem(Item value)
    {
        Data data = value.getData();
        // Item type 16 goes to the key item, 17 to the list item, and any other type becomes the
        // value item. The argument and its data must be non-null.
        if (data.getItemType() == 16)
            setKeyItem(value);
        else if (data.getItemType() == 17)
            setListItem(value);
        else
            m_Item = value;

    }



    /**
     * @param value
     */
    public void setKeyItem(Item value)
    {
        m_KeyItem = value;
    }



    /**
     * @param value
     */
    public void setListItem(Item value)
    {
        m_ListItem = value;
        // Copies the list item's row count into the selection model; the list item must already
        // have data.
        selectionModel.dataRow = m_ListItem.getData().getSize();
    }

    public WedgeListSelectionModel getWedgeSelectionModel()
    {
        return selectionModel;
    }

    public final JComponent getComponent()
    {
        return m_Scroll;
    }



    public final Item getItem()
    {
        return m_Item;
    }



    public final Item getKeyItem()
    {
        return m_KeyItem;
    }



    public final Item getListItem()
    {
        return m_ListItem;
    }



    public Vector getKeyData()
    {
        // Any failure, such as no key item set yet, yields null, which callers treat as having no
        // keys.
        try
        {
            return m_KeyItem.getData().getDatas();
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public Vector getListData()
    {
        // Like getKeyData: null when there is no list item or its data cannot be read.
        try
        {
            return m_ListItem.getData().getDatas();
        }
        catch (Exception ex)
        {
            return null;
        }
    }



    /**
     * @param value
     */
    public final void setId(String value)
    {
        id = value;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#setPhysicalName(String)
     */
    public final void setPhysicalName(String value)
    {
        physicalName = value;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#setLogicalName(String)
     */
    public final void setLogicalName(String value)
    {
        logicalName = value;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#setLabel(String)
     */
    public final void setLabel(String value)
    {
        label = value;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#setHorizontalAlignment(int)
     */
    public final void setHorizontalAlignment(int value)
    {
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#getPhysicalName()
     */
    public final String getPhysicalName()
    {
        return physicalName;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#getLogicalName()
     */
    public final String getLogicalName()
    {
        return logicalName;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#getId()
     */
    public final String getId()
    {
        return id;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#getLabel()
     */
    public final String getLabel()
    {
        return label;
    }



    public final String getText()
    {
        // Returns the value item's stored key, not the displayed row text; the value item must be
        // set.
        return m_Item.getData().getValue();
    }



    /**
     * 選択行に対応するキー値を返す
     */
    public String getSelectedKey()
    {
        // Example: with keys [A, B, C] and row 1 selected, this returns B. It returns an empty
        // string when nothing is selected, when there is no key item, or when the index falls past
        // the end of the key vector.
        if (this.getSelectedIndex() < 0)
            return "";
        try
        {
            if (getKeyData() != null)
                return (String) getKeyData().get(this.getSelectedIndex());
            else
                return "";
        }
        catch (Throwable e)
        {
            return "";
        }
    }

    public void setSelectedValue()
    {
        if (this.getItem().getData() == null)
            return;

        // Called by the controller on a new selection; writes the selected key, or an empty
        // string, into the value item.
        getItem().getData().setValue(this.getSelectedKey());
    }



    /**
    * @param value
    */
    public void setValue(String value)
    {
        if (this.getItem().getData() == null)
            return;

        // Storing the value and then firing the change selects the row whose key matches, or
        // clears both the selection and the value if no key matches.
        this.getItem().getData().setValue(value);
        this.fireDataChanged(null);
    }



    /**
     * @param value
     */
    public void setEditable(boolean value)
    {

    }



    public boolean isEditable()
    {
        // Always reports editable; setEditable ignores its argument.
        return true;
    }

    public void setVisible(boolean value)
    {
        // The pane is what sits in the layout, so it is shown or hidden together with the list.
        this.m_Scroll.setVisible(value);
        super.setVisible(value);
    }

    public void setOpaque(boolean value)
    {
        super.setOpaque(value);
        // The null check covers calls made before the field initialiser has run, while JList is
        // still being constructed, and calls made after terminate has cleared the pane.
        if (this.m_Scroll != null)
        {
            this.m_Scroll.setOpaque(value);
            this.m_Scroll.getViewport().setOpaque(value);
        }
    }

    public void setListData()
    {
        // Installs a fresh model that reads rows from the list item on each call, so the row count
        // and texts follow that item's data. With no list item or no data, it shows zero rows.
        this.setModel(new AbstractListModel()
        {
            public int getSize()
            {
                if (DefaultList.this.getListItem() == null)
                    return 0;

                if (DefaultList.this.getListItem().getData() == null)
                    return 0;

                return DefaultList.this.getListItem().getData().getSize();
            }

            public Object getElementAt(int index)
            {
                if (DefaultList.this.getListItem() == null)
                    return " ";
                if (DefaultList.this.getListItem().getData() == null)
                    return " ";
                // Rows come straight from the list item's data vector; the key vector is not
                // consulted for display.
                return DefaultList.this.getListItem().getData().getDatas().get(index);
            }
        });
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#fireDataChanged(EventObject)
     */
    public void fireDataChanged(EventObject event)
    {
        // The model is rebuilt first, so the rows are current even when the value item is missing
        // and the method returns early.
        this.setListData();

        Item item = event != null ? (Item) event.getSource() : null;

        if (this.getItem() == null)
            return;
        if (this.getItem().getData() == null)
            return;

        if (this.getKeyData() == null)
            return;

        String value = this.getItem().getData().getValue();
        if (value == null)
            return;

        // Example: a value of B with keys [A, B, C] selects row 1 and returns; a value of D
        // matches nothing and falls through to the reset below.
        int count = this.getKeyData().size();

        for (int i = 0; i < count; i++)
        {
            if (value.equals((String) this.getKeyData().get(i)))
            {
                this.selectionModel.setSelectionRow(i);
                return;
            }
        }
        // No key matched, so the model, the controller's remembered index and the stored value are
        // all reset to agree on no selection.
        this.selectionModel.clearSelection();
        this.selectionModel.setSelectedIndex(-1);
        this.controler.selectedIndex = -1;
        this.getItem().getData().setValue("");
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#fireExecuteDone(int)
     */
    public void fireExecuteDone(int event)
    {

    }

    public void setNextFocus(JComponent value)
    {
        nextComponent = value;
    }

    public void setPreviousFocus(JComponent value)
    {
        previousComponent = value;
    }

    public void setCurrentComponent()
    {
        manager.setCurrentComponent(this);
    }

    public JComponent getNextFocus()
    {
        return this.nextComponent;
    }

    public JComponent getPreviousFocus()
    {
        return this.previousComponent;
    }

    public int getInputMethod()
    {
        return 2;
    }

    public AbstractComponentControler getControler()
    {
        return this.controler;
    }

    public int executeBefore()
    {
        // Delegates to the value item; without one, returns 1.
        if (this.getItem() != null)
            return this.getItem().executeBefore();
        else
            return 1;
    }

    public int executeAfter()
    {
        if (this.getItem() != null)
            return this.getItem().executeAfter();
        else
            return 1;
    }

    public void requestFocus()
    {
        // The manager is told which component should receive focus next before any request is
        // made; the real focus request happens only when the controller allows it.
        manager.setExpectNextComponent(this);
        if (this.getControler() != null && this.getControler().isRequestFocus() == true)
        {
            super.requestFocus();
        }
    }

    public void setEnabledList(boolean value)
    {
        // The scroll pane is enabled or disabled together with the list, so its scrollbars match
        // the list's state.
        this.m_Scroll.setEnabled(value);
        super.setEnabled(value);
    }

    public void setSelectionInterval(int index0, int index1)
    {
        // Selection changes made through JList take effect only while the shared managers object
        // reports value changes as allowed; otherwise the call is ignored.
        if (this.manager.managers.isValueChanged() == true)
            super.setSelectionInterval(index0, index1);
    }
}
