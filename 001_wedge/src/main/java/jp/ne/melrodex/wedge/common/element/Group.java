/*
 * Holds a group element: parallel lists of components and their string values, plus one linked
 * Item. addComopnent appends to both lists together, so values.get(i) belongs to
 * components.get(i). terminate clears both lists and drops the item, and finalize calls it when
 * the object is collected.
 */
package jp.ne.melrodex.wedge.common.element;

import java.util.List;
import java.util.Vector;

public class Group extends AbstractElement
{
	public static final String	ITEM_ID				= "ITEM_ID";
	public static final String	ITEM_PNAME			= "ITEM_PNAME";
	public static final String	ITEM_LNAME			= "ITEM_LNAME";
	public static final String	DEFAULT_VALUE		= "DEFAULT_VALUE";
	public static final String	TEXT				= "TEXT";
	/**
	 * These three key strings differ from their constant names: "HID", "H_PNAME" and "H_LNAME".
	 */
	public static final String	GROUPH_ID			= "HID";
	public static final String	GROUPH_PNAME		= "H_PNAME";
	public static final String	GROUPH_LNAME		= "H_LNAME";
	public static final String	COMPONENT_ID		= "COMPONENT_ID";
	public static final String	COMPONENT_PNAME		= "COMPONENT_PNAME";
	public static final String	COMPONENT_LNAME		= "COMPONENT_LNAME";
	public static final String	VALUE				= "VALUE";

	protected List components					= null;
	protected List values						= null;
	protected Item item							= null;

	public Group()
	{
		components = new Vector();
		values = new Vector();
	}

	public void finalize() throws Throwable
	{
		try
		{
			terminate();
		}
		finally
		{
			super.finalize();
		}
	}

	public void terminate()
	{
		if (components != null)
		{
			components.clear();
			components = null;
		}

		if (values != null)
		{
			values.clear();
			values = null;
		}

		item = null;

		super.terminate();
	}

	public void setItem(Item item)
	{
		this.item = item;
	}

	public Item getItem()
	{
		return item;
	}

	public void addComopnent(Component c, String v)
	{
		components.add(c);
		values.add(v);
	}

}
