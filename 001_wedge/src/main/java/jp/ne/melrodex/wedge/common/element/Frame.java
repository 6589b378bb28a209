/*
 * Models one screen frame as a container of element lists: in and out data records, business rules
 * attached at load, open, close and dispose timings, and the components, layouts, orders, items,
 * groups, business rules, transactions, tables, process blocks, try/catch blocks, executes and
 * if/else blocks that make it up. The full constructor has a ClientElementCreatorInterface
 * instance build the content lists from a WedgeDataManager. It then notifies every imported
 * element so each can resolve references back through the frame. Timing-coded methods route rules
 * into the four timing lists as ExecuteTiming entries, and terminate clears the lists.
 */
package jp.ne.melrodex.wedge.common.element;

import java.util.List;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class Frame extends AbstractElement implements ExecutableInterface, EventTargetInterface
{
	/**
	 * Property key strings for a frame; each value is the same text as the constant's name.
	 */
	public static final String	FRAME_TYPE				= "FRAME_TYPE";
	public static final String	FRAME_TYPE_PNAME		= "FRAME_TYPE_PNAME";
	public static final String	MENU_H_ID				= "MENU_H_ID";
	public static final String	MENU_H_PNAME			= "MENU_H_PNAME";
	public static final String	MENU_H_LNAME			= "MENU_H_LNAME";
	public static final String	TOOLBAR_H_ID			= "TOOLBAR_H_ID";
	public static final String	TOOLBAR_H_PNAME		= "TOOLBAR_H_PNAME";
	public static final String	TOOLBAR_H_LNAME		= "TOOLBAR_H_LNAME";
	public static final String	TITLE					= "TITLE";
	public static final String	WIDTH						= "WIDTH";
	public static final String	HEIGHT					= "HEIGHT";
	public static final String	COMPILED					= "COMPILED";
	public static final String	STATUSBAR_POSITION	= "STATUSBAR_POSITION";
	public static final String	STATUSBAR_POSITION_PNAME= "STATUSBAR_POSITION_PNAME";
	public static final String	STATUSBAR_FORECOLOR	= "STATUSBAR_FORECOLOR";
	public static final String	STATUSBAR_BACKCOLOR	= "STATUSBAR_BACKCOLOR";
	public static final String	IMAGE_PATH				= "IMAGE_PATH";
	public static final String	SAVE_CONTENTS			= "SAVE_CONTENTS";
	public static final String	SAVE_CONTENTS_PNAME	= "SAVE_CONTENTS_PNAME";
	public static final String	REVISION					= "REVISION";

	/**
	 * inDatas and outDatas hold FrameIO wrappers built by addInRecord and addOutRecord, and the
	 * four timing lists below hold ExecuteTiming entries. The remaining twelve are filled by the
	 * element creator, or start empty after initialize.
	 */
	protected Vector inDatas								= null;
	protected Vector outDatas								= null;
	protected Vector loadBusinessRules					= null;
	protected Vector openBusinessRules					= null;
	protected Vector closeBusinessRules					= null;
	protected Vector disposeBusinessRules				= null;
	protected Vector components							= null;
	protected Vector layouts								= null;
	protected Vector orders									= null;
	protected Vector items									= null;
	protected Vector groups									= null;
	protected Vector businessRules						= null;
	protected Vector transactions							= null;
	protected Vector tables									= null;
	protected Vector processBlocks						= null;
	protected Vector tryCatches							= null;
	protected Vector executes								= null;
	protected Vector ifElses								= null;

	// コンストラクタ
	public Frame()
	{
		// Every list is allocated so the add, get and count methods work on an empty frame.
		initialize();
	}

	/**
	 * Builds an empty frame and then applies record r through setFromWedgeDataRecord; the lists
	 * exist before r is applied.
	 */
	public Frame(WedgeDataRecord r)
	{
		initialize();
		setFromWedgeDataRecord(r);
	}

	/**
	 * Imports a frame from manager using creator, which must name a class with a public
	 * no-argument constructor that implements ClientElementCreatorInterface. A failure to
	 * instantiate, cast or build propagates to the caller. This constructor does not call
	 * initialize: it allocates the six record and timing lists itself and keeps the other twelve
	 * lists exactly as the creator returns them.
	 */
	public Frame(WedgeDataManager manager, Class creator)
	throws Exception
	{
		ClientElementCreatorInterface ccElementCreator	= null;

		try
		{
			inDatas = new Vector();
			outDatas = new Vector();
			loadBusinessRules = new Vector();
			openBusinessRules = new Vector();
			closeBusinessRules = new Vector();
			disposeBusinessRules = new Vector();

			// A fresh creator is made for each frame, and it is given this frame's logger before
			// it builds anything.
			ccElementCreator = (ClientElementCreatorInterface)creator.newInstance();
			ccElementCreator.setLogger(getLogger());
			// createElement must run before the getters below, which read what it built for this
			// frame.
			ccElementCreator.createElement(this, manager);
			components = ccElementCreator.getComponents();
			layouts = ccElementCreator.getLayouts();
			orders = ccElementCreator.getOrders();
			items = ccElementCreator.getItems();
			groups = ccElementCreator.getGroups();
			businessRules = ccElementCreator.getBusinessRules();
			transactions = ccElementCreator.getTransactions();
			tables = ccElementCreator.getTables();
			processBlocks = ccElementCreator.getProcessBlocks();
			tryCatches = ccElementCreator.getTryCatches();
			executes = ccElementCreator.getExecutes();
			ifElses = ccElementCreator.getIfElses();

			// インポート完了を通知する
			fireImportDone();
		}
		finally
		{
			// The creator is terminated whether the import succeeded or threw, but only if it was
			// actually instantiated.
			if (ccElementCreator != null)
				ccElementCreator.terminate();
			ccElementCreator = null;
		}
	}

	/**
	 * Runs only after all twelve content lists are assigned, so an element such as Item, which
	 * looks up its component through frame.getComponents(), sees the complete set whichever list
	 * it sits in.
	 */
	private void fireImportDone()
	{
		fireImportDone(components);
		fireImportDone(layouts);
		fireImportDone(orders);
		fireImportDone(items);
		fireImportDone(groups);
		fireImportDone(businessRules);
		fireImportDone(transactions);
		fireImportDone(tables);
		fireImportDone(processBlocks);
		fireImportDone(tryCatches);
		fireImportDone(executes);
		fireImportDone(ifElses);
	}

	/**
	 * Calls fireImportDone(this) on each element in list order; the list must be non-null and
	 * every entry an AbstractElement, or size() or the cast throws.
	 */
	private void fireImportDone(List elements)
	{
		for (int i = 0, cnt = elements.size(); i < cnt; i++)
			((AbstractElement)elements.get(i)).fireImportDone(this);
	}

	/**
	 * Replaces all eighteen lists with new empty Vectors; on a populated frame the old lists are
	 * dropped, not cleared.
	 */
	public void initialize()
	{
		inDatas = new Vector();
		outDatas = new Vector();
		loadBusinessRules = new Vector();
		openBusinessRules = new Vector();
		closeBusinessRules = new Vector();
		disposeBusinessRules = new Vector();
		components = new Vector();
		layouts = new Vector();
		orders = new Vector();
		items = new Vector();
		groups = new Vector();
		businessRules = new Vector();
		transactions = new Vector();
		tables = new Vector();
		processBlocks = new Vector();
		tryCatches = new Vector();
		executes = new Vector();
		ifElses = new Vector();
	}

	public void finalize() throws Throwable
	{
		try
		{
			// Dropped without clearing, since the lists may be shared; the terminate() that
			// AbstractElement.finalize runs then finds them null and clears nothing.
			inDatas = outDatas = loadBusinessRules = openBusinessRules = closeBusinessRules = disposeBusinessRules = null;
			components = layouts = orders = items = groups = businessRules = transactions = tables = null;
		}
		finally
		{
			super.finalize();
		}
	}

	/**
	 * Clears and nulls the two record lists, the four timing lists and the content lists from
	 * components through tables, then lets AbstractElement finish. clear() empties the Vector
	 * object itself, so a list obtained earlier from a getter is emptied too. Afterwards those
	 * getters return null, and the add and count methods throw NullPointerException.
	 */
	public void terminate()
	{
		// The null checks let terminate run a second time, or after finalize has dropped the
		// lists, without error.
		if (inDatas != null)
		{
			inDatas.clear();
			inDatas = null;
		}

		if (outDatas != null)
		{
			outDatas.clear();
			outDatas = null;
		}

		if (loadBusinessRules != null)
		{
			loadBusinessRules.clear();
			loadBusinessRules = null;
		}

		if (openBusinessRules != null)
		{
			openBusinessRules.clear();
			openBusinessRules = null;
		}

		if (closeBusinessRules != null)
		{
			closeBusinessRules.clear();
			closeBusinessRules = null;
		}

		if (disposeBusinessRules != null)
		{
			disposeBusinessRules.clear();
			disposeBusinessRules = null;
		}

		if (components != null)
		{
			components.clear();
			components = null;
		}

		if (layouts != null)
		{
			layouts.clear();
			layouts = null;
		}

		if (orders != null)
		{
			orders.clear();
			orders = null;
		}

		if (items != null)
		{
			items.clear();
			items = null;
		}

		if (groups != null)
		{
			groups.clear();
			groups = null;
		}

		if (businessRules != null)
		{
			businessRules.clear();
			businessRules = null;
		}

		if (transactions != null)
		{
			transactions.clear();
			transactions = null;
		}

		if (tables != null)
		{
			tables.clear();
			tables = null;
		}

		super.terminate();
	}

	/**
	 * Wraps data in a new FrameIO whose parent is this frame and appends it to the in list. Null
	 * data throws NullElementException. If the IO class cannot be instantiated or is not a
	 * FrameIO, the stack trace is printed and the method returns with nothing added.
	 */
	public final void addInRecord(DataInterface data)
	{
		if(data == null)
			throw new NullElementException(this);
		Class ioClass = getIoClass();
		IOInterface fio = null;

		try
		{
			fio = (FrameIO)ioClass.newInstance();
			fio.setParent(this);
			fio.setData(data);
			inDatas.add(fio);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			fio = null;
		}
	}

	/**
	 * Same path as addInRecord, but the wrapper goes to the out list.
	 */
	public final void addOutRecord(DataInterface data)
	{
		if(data == null)
			throw new NullElementException(this);
		Class ioClass = getIoClass();
		IOInterface fio = null;

		try
		{
			fio = (FrameIO)ioClass.newInstance();
			fio.setParent(this);
			fio.setData(data);
			outDatas.add(fio);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			fio = null;
		}
	}

	/**
	 * Cached FrameIO class shared by all frames, resolved by name on first use in getIoClass.
	 */
	static Class frameIoClass;

	/**
	 * An overridable hook; the class it returns must have a public no-argument constructor and be
	 * FrameIO or a subclass, because addInRecord and addOutRecord cast to FrameIO.
	 */
	protected Class getIoClass()
	{
		return frameIoClass==null?(frameIoClass = classForName("jp.ne.melrodex.wedge.common.element.FrameIO")):frameIoClass;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it change the frame;
	 * getFrameInItems returns the same object.
	 */
	public List getInDatas()
	{
		return inDatas;
	}

	public List getOutDatas()
	{
		return outDatas;
	}

	/**
	 * Unlike the load and open variants, this builds the ExecuteTiming with its constructor rather
	 * than the class from getProcessListClass, so an override of that method does not affect close
	 * or dispose entries. The rule is also told that this frame is one of its parents.
	 */
	public ExecuteTiming addCloseBusinessRule(ExecutableInterface businessRule)
	{
		ExecuteTiming executeTiming = new ExecuteTiming(this, businessRule);
		closeBusinessRules.add(executeTiming);
		businessRule.addParent(this);
		return executeTiming;
	}

	/**
	 * Same as addCloseBusinessRule, but for the dispose list.
	 */
	public ExecuteTiming addDisposeBusinessRule(ExecutableInterface businessRule)
	{
		ExecuteTiming executeTiming = new ExecuteTiming(this, businessRule);
		disposeBusinessRules.add(executeTiming);
		businessRule.addParent(this);
		return executeTiming;
	}

	/**
	 * Builds the entry reflectively through createExecuteTiming, appends it and registers this
	 * frame as a parent of the rule.
	 */
	public ExecuteTiming addLoadBusinessRule(ExecutableInterface businessRule)
	{
		ExecuteTiming executeTiming = createExecuteTiming(businessRule);
		loadBusinessRules.add(executeTiming);
		businessRule.addParent(this);
		return executeTiming;
	}

	public ExecuteTiming addOpenBusinessRule(ExecutableInterface businessRule)
	{
		ExecuteTiming executeTiming = createExecuteTiming(businessRule);
		openBusinessRules.add(executeTiming);
		businessRule.addParent(this);
		return executeTiming;
	}

	public Vector getCloseBusinessRules()
	{
		return closeBusinessRules;
	}

	public Vector getDisposeBusinessRules()
	{
		return disposeBusinessRules;
	}

	public Vector getLoadBusinessRules()
	{
		return loadBusinessRules;
	}

	public Vector getOpenBusinessRules()
	{
		return openBusinessRules;
	}

	// timing codes: "5" = load, "7" = open, "6" = close, anything else = dispose
	public ProcessListInterface addExecutable(ExecutableInterface executable, String executeTiming)
	{
		// executeTiming must be non-null because equals is called on it; for example "7" files the
		// rule under open, while "9" falls through to dispose.
		if(executeTiming.equals("5"))
			return addLoadBusinessRule(executable);
		else if(executeTiming.equals("7"))
			return addOpenBusinessRule(executable);
		else if(executeTiming.equals("6"))
			return addCloseBusinessRule(executable);

		return addDisposeBusinessRule(executable);
	}

	/**
	 * Uses the same codes as addExecutable and returns the live list, so an unknown code yields
	 * the dispose list.
	 */
	public List getExecutables(String timingType)
	{
		if(timingType.equals("5"))
			return getLoadBusinessRules();
		else if(timingType.equals("7"))
			return getOpenBusinessRules();
		else if(timingType.equals("6"))
			return getCloseBusinessRules();

		return getDisposeBusinessRules();
	}

	/**
	 * Reads the fields directly rather than through the getters, using the same code mapping as
	 * addExecutable.
	 */
	public int getExecutableCount(String timingType)
	{
		if(timingType.equals("5"))
			return loadBusinessRules.size();
		else if(timingType.equals("7"))
			return openBusinessRules.size();
		else if(timingType.equals("6"))
			return closeBusinessRules.size();

		return disposeBusinessRules.size();
	}

	/**
	 * Instantiates the class from getProcessListClass and links it to this frame and the rule; on
	 * any exception the stack trace is printed and null is returned.
	 */
	private ExecuteTiming createExecuteTiming(ExecutableInterface businessRule)
	{
		try
		{
			ExecuteTiming executeTiming = (ExecuteTiming)getProcessListClass().newInstance();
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
	 * ExecuteTiming class cached for all frames; Item keeps its own separate cache.
	 */
	static Class executeTimingClass;

	/**
	 * Public and overridable; the returned class must be ExecuteTiming or a subclass with a public
	 * no-argument constructor, since createExecuteTiming casts the new instance.
	 */
	public Class getProcessListClass()
	{
		return executeTimingClass==null?
					(executeTimingClass = classForName("jp.ne.melrodex.wedge.common.element.ExecuteTiming")):
					executeTimingClass;
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so the class getters can
	 * load by name without declaring exceptions.
	 */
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

	public Vector getBusinessRules()
	{
		return businessRules;
	}

	public Vector getComponents()
	{
		return components;
	}

	/**
	 * Same object as getInDatas, typed as Vector.
	 */
	public Vector getFrameInItems()
	{
		return inDatas;
	}

	/**
	 * Same object as getOutDatas, typed as Vector.
	 */
	public Vector getFrameOutItems()
	{
		return outDatas;
	}

	public Vector getGroups()
	{
		return groups;
	}

	public Vector getItems()
	{
		return items;
	}

	public Vector getLayouts()
	{
		return layouts;
	}

	public Vector getOrders()
	{
		return orders;
	}

	public Vector getTables()
	{
		return tables;
	}

	public Vector getTransactions()
	{
		return transactions;
	}

}
