/*
 * Provides a read-only Swing label that plugs into the client's component framework. It keeps a
 * Manager, an Item and naming fields set through the interface setters, and shows the Item's
 * formatted text when fireDataChanged is called. getComponent hands back the label itself for
 * placement, and a subclass can override it to supply a wrapping container instead. Selection and
 * editing calls are accepted but have no effect: getSelectedIndex reports 0 and isEditable reports
 * false. terminate clears the Item and the names but leaves the Manager set.
 */
package jp.ne.melrodex.wedge.run.client.component.label;

import java.awt.Color;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JLabel;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

/**
 * Labelコンポーネント基底クラス
 */
public class DefaultLabel
    extends JLabel
    implements ComponentInterface
{
    /** マネージャ */
    protected Manager manager;

    /** 物理名 */
    private String physicalName;

    /** 論理名 */
    private String logicalName;

    /** ID */
    private String id;

    /**
     * Bound data item. It is null until setItem is called and again after terminate; while it is
     * null, fireDataChanged leaves the text unchanged.
     */
    private Item m_Item;



    /**
     * コンストラクタ
     * 
     */
    public DefaultLabel()
    {
        // Starts with empty text, so getLabel returns an empty string rather than null before any
        // data arrives.
        super("");
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#setManager(Manager)
     */
    public void setManager(Manager value)
    {
        // Stored as given; no listener or controller is attached here.
        manager = value;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#getManager()
     */
    public Manager getManager()
    {
        return manager;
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
        // With the item dropped, later fireDataChanged calls return early. The manager reference
        // is not cleared.
        m_Item = null;

        physicalName = null;
        logicalName = null;
        id = null;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#getComponent()
     */
    public JComponent getComponent()
    {
        // Returns the label itself. ScrollLabel overrides this to return its scroll pane, so
        // callers should place whatever getComponent returns rather than the label directly.
        return this;

    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#getItem()
     */
    public final Item getItem()
    {
        return m_Item;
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
        // The label value is the displayed text, so setLabel and fireDataChanged both write to the
        // same text.
        return this.getText();
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#getSelectedIndex()
     */
    public final int getSelectedIndex()
    {
        // Fixed at 0, since a label has no selectable rows.
        return 0;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#isEditable()
     */
    public final boolean isEditable()
    {
        return false;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#setId(String)
     */
    public final void setId(String value)
    {
        id = value;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#setLogicalName(String)
     */
    public final void setLogicalName(String value)
    {
        logicalName = value;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#setPhysicalName(String)
     */
    public final void setPhysicalName(String value)
    {
        physicalName = value;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#setItem(Item)
     */
    public final void setItem(Item value)
    {
        m_Item = value;
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#setEditable(boolean)
     */
    public final void setEditable(boolean value)
    {

    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#setSelectionForeground(Color)
     */
    public void setSelectionForeground(Color value)
    {

    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#setSelectionBackground(Color)
     */
    public void setSelectionBackground(Color value)
    {

    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#setLabel(String)
     */
    public final void setLabel(String value)
    {
        this.setText(value);
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#fireDataChanged(EventObject)
     */
    public void fireDataChanged(EventObject event)
    {
        if (this.getItem() == null)
            return;
        if (this.getItem().getData() == null)
            return;

        // Replaces the displayed text with the item's formatted value. If there is no item or no
        // data, the previous text stays.
        this.setText(this.getItem().getFormat());
    }



    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ComponentInterface#fireExecuteDone(int)
     */
    public void fireExecuteDone(int event)
    {

    }
}
