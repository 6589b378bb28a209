/*
 * Represents a frame item bound to one Component, with business rules run before and after it,
 * kept as ExecuteTiming entries in two lists. New items set DEFAULT_CHECK to "1" and
 * DEFAULT_CHECK_PNAME to "O". The component link is filled in fireImportDone, which Frame calls
 * after import. addExecutable and its companions choose a list by type code.
 */
package jp.ne.melrodex.wedge.common.element;

import java.util.List;
import java.util.Vector;

public class Item extends AbstractElement implements DataInterface, EventTargetInterface
{
	public static final String	COMPONENT_ID			= "COMPONENT_ID";
	public static final String	COMPONENT_PNAME			= "COMPONENT_PNAME";
	public static final String	COMPONENT_LNAME			= "COMPONENT_LNAME";
	public static final String	DATA_D_ID				= "DATA_D_ID";
	public static final String	DATA_D_PNAME			= "DATA_D_PNAME";
	public static final String	DATA_D_LNAME			= "DATA_D_LNAME";
	public static final String	ITEM_TYPE				= "ITEM_TYPE";
	public static final String	ITEM_TYPE_PNAME			= "ITEM_TYPE_PNAME";
	public static final String	MENU_D_ID				= "MENU_D_ID";
	public static final String	MENU_D_PNAME			= "MENU_D_PNAME";
	public static final String	MENU_D_LNAME			= "MENU_D_LNAME";
	public static final String	TOOLBAR_D_ID			= "TOOLBAR_D_ID";
	public static final String	TOOLBAR_D_PNAME			= "TOOLBAR_D_PNAME";
	public static final String	TOOLBAR_D_LNAME			= "TOOLBAR_D_LNAME";
	public static final String	DEFAULT_CHECK			= "DEFAULT_CHECK";
	public static final String	DEFAULT_CHECK_PNAME		= "DEFAULT_CHECK_PNAME";

	protected Component component						= null;
	/**
	 * beforeBusinessRules is private, so subclasses reach it only through the methods in this
	 * class.
	 */
	private List beforeBusinessRules					= null;
	protected List afterBusinessRules					= null;

	public Item()
	{
		beforeBusinessRules	= new Vector();
		afterBusinessRules	= new Vector();
		// Subclass constructors run after this one and can overwrite these defaults, as
		// ProcessBlock does.
		addProperty(DEFAULT_CHECK, "1");
		addProperty(DEFAULT_CHECK_PNAME, "O");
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

	/**
	 * Clears and nulls both rule lists and drops the component; the null checks let a second call,
	 * such as one from finalize, do nothing more.
	 */
	public void terminate()
	{
		if (beforeBusinessRules != null)
		{
			beforeBusinessRules.clear();
			beforeBusinessRules = null;
		}

		if (afterBusinessRules != null)
		{
			afterBusinessRules.clear();
			afterBusinessRules = null;
		}

		component = null;

		super.terminate();
	}

	public void setComponent(Component c)
	{
		component = c;
	}

	/**
	 * Builds the entry reflectively, adds it to the before list and registers this item as a
	 * parent of the rule; ProcessBlock overrides this to throw.
	 */
	public ExecuteTiming addBeforeBusinessRule(ExecutableInterface businessRule)
	{
		ExecuteTiming executeTiming = createExecuteTiming(businessRule);
		beforeBusinessRules.add(executeTiming);
		businessRule.addParent(this);
		return executeTiming;
	}

	public ExecuteTiming addAfterBusinessRule(ExecutableInterface businessRule)
	{
		ExecuteTiming executeTiming = createExecuteTiming(businessRule);
		afterBusinessRules.add(executeTiming);
		businessRule.addParent(this);
		return executeTiming;
	}

	public int getBeforeBusinessRuleCount()
	{
		return beforeBusinessRules.size();
	}

	public int getAfterBusinessRuleCount()
	{
		return afterBusinessRules.size();
	}

	public List getAfterBusinessRules()
	{
		return afterBusinessRules;
	}

	public List getBeforeBusinessRules()
	{
		return beforeBusinessRules;
	}

	public Component getComponent()
	{
		return component;
	}

	// timing code "1" = before, anything else = after
	public ProcessListInterface addExecutable(ExecutableInterface executable, String type)
	{
		// type must be non-null; for example "2", or any code other than "1", goes to the after
		// list. The add calls dispatch virtually, so a subclass override of addBeforeBusinessRule
		// or addAfterBusinessRule applies here.
		if (type.equals("1"))
			return addBeforeBusinessRule(executable);
		else
			return addAfterBusinessRule(executable);
	}

	public List getExecutables(String type)
	{
		if (type.equals("1"))
			return getBeforeBusinessRules();
		else
			return getAfterBusinessRules();
	}

	public int getExecutableCount(String type)
	{
		if (type.equals("1"))
			return getBeforeBusinessRuleCount();
		else
			return getAfterBusinessRuleCount();
	}

	/**
	 * Same reflective path as in Frame: on any exception the stack trace is printed and null is
	 * returned.
	 */
	private ExecuteTiming createExecuteTiming(ExecutableInterface businessRule)
	{
		ExecuteTiming executeTiming;

		try
		{
			executeTiming = (ExecuteTiming)getProcessListClass().newInstance();
			executeTiming.setParent(this);
			executeTiming.setExecutable(businessRule);
			return executeTiming;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
		}

		return null;
	}

	/**
	 * ExecuteTiming class cached for all items, separate from Frame's cache and loaded on first
	 * use.
	 */
	static Class executeTimingClass;

	public Class getProcessListClass()
	{
		return executeTimingClass==null?
					(executeTimingClass = classForName("jp.ne.melrodex.wedge.common.element.ExecuteTiming")):
					executeTimingClass;
	}

	/**
	 * Called by Frame after import. getElementById searches the frame's components for the id held
	 * in this item's COMPONENT_ID property, and its result is cast to Component and stored.
	 */
	public void fireImportDone(Frame frame)
	{
		setComponent((Component)getElementById(getProperty(COMPONENT_ID), frame.getComponents()));
	}

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
