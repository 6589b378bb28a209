/*
 * A plain JPanel with absolute layout that satisfies ComponentInterface. It stores the Manager,
 * Item and the naming fields that other code sets and reads. Text is kept in the component's Swing
 * name. Most styling and event callbacks are empty, so subclasses override only what they need.
 */
package jp.ne.melrodex.wedge.run.client.component.panel;

import java.awt.Color;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

public class DefaultPanel extends JPanel implements ComponentInterface
{

	protected Manager manager;

	private String physicalName;
	private String logicalName;
	private String label;
	private String id;

	private Item m_Item;

	public DefaultPanel() {
		// A null layout means children appear only where their own bounds place them.
		super(null);
	}

	public void initialize()
	{

	}

	/**
	 * Clears every reference held here, so getters return null afterwards until setters are called
	 * again.
	 */
	public void terminate()
	{
		m_Item = null;
		manager = null;
		physicalName=null;
		logicalName=null;
		label=null;
		id=null;
	}

	public void setManager(Manager m_manager)
	{
		manager = m_manager;
	}

	public Manager getManager()
	{
		return manager;
	}

	public JComponent getComponent()
	{

			return this;
	}

	public Item getItem()
	{
		return m_Item;
	}

	public String getPhysicalName()
	{
		return physicalName;
	}

	public String getLogicalName()
	{
		return logicalName;
	}

	public String getId()
	{
		return id;
	}

	public String getLabel()
	{
		return label;
	}

	/**
	 * Text is stored as the Swing component name, so setText and setName share one value.
	 */
	public String getText()
	{
		return this.getName();
	}

	/**
	 * Always returns 0, and the method is final, so subclasses cannot change it.
	 */
	public final int getSelectedIndex()
	{
		int cnt = 0;

		return cnt;
	}

	public void setItem(Item m_Item)
	{
		this.m_Item = m_Item;
	}

	public void setPhysicalName(String m_physicalName)
	{
		physicalName = m_physicalName;
	}

	public void setLogicalName(String m_logicalName)
	{
		logicalName = m_logicalName;
	}

	public void setId(String m_id)
	{
		this.id = m_id;
	}

	public void setLabel(String m_label)
	{
		this.label = m_label;
	}

	public void setText(String text)
	{
		this.setName(text);
	}

	public void setToolTipText()
	{
	}

	public void setEditable(boolean b)
	{

	}

	public void setHorizontalAlignment(int alignment)
	{

	}

	/**
	 * Always false, matching the empty setEditable.
	 */
	public boolean isEditable()
	{
		return false;
	}

	public void setSelectionForeground(Color color)
	{

	}

	public void setSelectionBackground(Color color)
	{

	}

	public void fireDataChanged(EventObject e)
	{

	}


	public void fireExecuteDone(int postion)
	{

	}

}
