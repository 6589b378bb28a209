/*
 * Screen table component node with columns and two lists of event rules, one for click and one for
 * double-click. Each rule is wrapped in an ExecuteTiming that is created reflectively with this
 * table as parent and stored in the list, and the rule gets the table as a parent. A mode string
 * routes add, get and count calls: "3" picks the click list, anything else the double-click list.
 * After import, fireImportDone relinks the component by its stored ID.
 */
package jp.ne.melrodex.wedge.common.element;

import java.util.List;
import java.util.Vector;

/** 
 *  処理構造定義ツリーのTable(画面の表コンポーネント)に該当するクラス
 */
public class Table extends AbstractElement implements EventTargetInterface {

	public static final String COMPONENT_ID = "COMPONENT_ID"; //$NON-NLS-1$
	public static final String COMPONENT_PNAME = "COMPONENT_PNAME"; //$NON-NLS-1$
	public static final String COMPONENT_LNAME = "COMPONENT_LNAME"; //$NON-NLS-1$

	public static final String READONLY = "READONLY"; //$NON-NLS-1$
	public static final String READONLY_PNAME = "READONLY_PNAME"; //$NON-NLS-1$
	public static final String INSERTMENU = "INSERTMENU"; //$NON-NLS-1$
	public static final String INSERTMENU_PNAME = "INSERTMENU_PNAME"; //$NON-NLS-1$
	public static final String COPYMENU = "COPYMENU"; //$NON-NLS-1$
	public static final String COPYMENU_PNAME = "COPYMENU_PNAME"; //$NON-NLS-1$
	public static final String DELETEMENU = "DELETEMENU"; //$NON-NLS-1$
	public static final String DELETEMENU_PNAME = "DELETEMENU_PNAME"; //$NON-NLS-1$
	public static final String MOVEMENU = "MOVEMENU"; //$NON-NLS-1$
	public static final String MOVEMENU_PNAME = "MOVEMENU_PNAME"; //$NON-NLS-1$
	public static final String ROWREVERSAL = "ROWREVERSAL"; //$NON-NLS-1$
	public static final String ROWREVERSAL_PNAME = "ROWREVERSAL_PNAME"; //$NON-NLS-1$
	public static final String ROWHEIGHT = "ROWHEIGHT"; //$NON-NLS-1$
	public static final String RESIZEMODE = "RESIZEMODE"; //$NON-NLS-1$
	public static final String RESIZEMODE_PNAME = "RESIZEMODE_PNAME"; //$NON-NLS-1$

	protected Component component = null;

	protected Vector columns = null;

	protected Vector clickBusinessRules = null;
	protected Vector doubleClickBusinessRules = null;

	public Table() {
		super();

		columns = new Vector();
		clickBusinessRules = new Vector();
		doubleClickBusinessRules = new Vector();
	}

	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Clears and drops the column and rule lists, then drops the component link before the
	 * superclass releases its state.
	 */
	public void terminate() {
		if (columns != null) {
			columns.clear();
			columns = null;
		}
		if (clickBusinessRules != null) {
			clickBusinessRules.clear();
			clickBusinessRules = null;
		}
		if (doubleClickBusinessRules != null) {
			doubleClickBusinessRules.clear();
			doubleClickBusinessRules = null;
		}
		component = null;
		super.terminate();
	}

	public Vector getColumns() {
		return columns;
	}

	public void setComponent(Component component) {
		this.component = component;
	}

	public Component getComponent() {
		return this.component;
	}

	/**
	 * The returned ExecuteTiming is the same object stored in the list, so callers can configure
	 * it in place.
	 */
	public ExecuteTiming addClickBusinessRule(ExecutableInterface businessRule) {
		ExecuteTiming pl = createExecuteTiming(businessRule);
		clickBusinessRules.add(pl);
		businessRule.addParent(this);
		return pl;
	}

	public Vector getClickBusinessRules() {
		return clickBusinessRules;
	}

	public Vector getDoubleClickBusinessRules() {
		return doubleClickBusinessRules;
	}

	public ExecuteTiming addDoubleClickBusinessRule(
			ExecutableInterface businessRule) {
		ExecuteTiming pl = createExecuteTiming(businessRule);
		doubleClickBusinessRules.add(pl);
		businessRule.addParent(this);
		return pl;
	}

	/**
	 * The column takes this table as parent in its constructor, and is then given the item before
	 * being appended.
	 */
	public TableColumn addColumn(Item item) {
		TableColumn column = new TableColumn(this);
		column.setItem(item);
		columns.add(column);
		column.addParent(this);
		return column;
	}

	/**
	 * Same as addColumn(Item), but also stores editorType under the TEXT property.
	 */
	public TableColumn addColumn(Item item, String editorType) {
		TableColumn column = new TableColumn(this);
		column.setItem(item);
		column.addProperty("TEXT", editorType); //$NON-NLS-1$
		columns.add(column);
		column.addParent(this);
		return column;
	}

	// mode "3" はクリック、それ以外はダブルクリック
	public ProcessListInterface addExecutable(ExecutableInterface executable, String mode) {
		if (mode.equals("3")) { //$NON-NLS-1$
			return addClickBusinessRule(executable);
		} else {
			return addDoubleClickBusinessRule(executable);
		}

	}

	public List getExecutables(String mode) {
		if (mode.equals("3")) { //$NON-NLS-1$
			return getClickBusinessRules();
		} else {
			return getDoubleClickBusinessRules();
		}
	}

	/**
	 * Counts follow the same routing as addExecutable, so for any mode the count matches the size
	 * of the list getExecutables returns.
	 */
	public int getExecutableCount(String mode) {
		if (mode.equals("3")) { //$NON-NLS-1$
			return clickBusinessRules.size();
		} else {
			return doubleClickBusinessRules.size();
		}
	}

	/**
	 * On any exception the stack trace is printed and null is returned. Nulling pl in finally does
	 * not change the value that return pl has already chosen.
	 */
	private ExecuteTiming createExecuteTiming(ExecutableInterface executable) {
		ExecuteTiming pl = null;
		try {
			pl = (ExecuteTiming) (getProcessListClass().newInstance());
			pl.setParent(this);

			pl.setExecutable(executable);
			return pl;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			pl = null;
		}
		return null;
	}

	/**
	 * Resolves the ExecuteTiming class once and caches it in a static field.
	 */
	public Class getProcessListClass() {
		if (executeTimingClass == null) {
			executeTimingClass = classForName("jp.ne.melrodex.wedge.common.element.ExecuteTiming"); //$NON-NLS-1$
			return executeTimingClass;
		} else {
			return executeTimingClass;
		}
	}

	/**
	 * Looks up the COMPONENT_ID property among the parent frame's components and stores the match,
	 * replacing any component set earlier.
	 */
	public void fireImportDone(Frame parentFrame) {
		setComponent((Component) getElementById(
				getProperty(COMPONENT_ID), parentFrame
						.getComponents()));
	}

	private static Class executeTimingClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
