/*
 * One phase of a decision table, identified by a type code of "0" to "3" or "9". It holds an
 * ordered list of process-list entries and serves as an event target. Executables are wrapped in
 * DecisionDlcp instances created by reflection, while ready-made process lists are added as they
 * are. Both kinds go into one list whatever access value is passed. getTypeName maps a code to its
 * display name, and terminate releases the list and the back-reference to the owning
 * DecisionTable.
 */
package jp.ne.melrodex.wedge.common.element;

import java.util.List;
import java.util.Vector;

public class DecisionType
	extends AbstractElement
	implements EventTargetInterface {
	public static final String DECISION_TABLE_ID = "DECISION_TABLE_ID";
	public static final String DECISION_TABLE_PNAME = "DECISION_TABLE_PNAME";
	public static final String DECISION_TABLE_LNAME = "DECISION_TABLE_LNAME";
	public static final String TYPE = "DECISION_EXECUTE_TYPE";
	public static final String TYPE_PNAME = "DECISION_EXECUTE_TYPE_PNAME";

	public static final String TYPE_GETDATA = "0";
	public static final String TYPE_SETCASE = "1";
	public static final String TYPE_EXECUTE = "2";
	public static final String TYPE_FINALLY = "3";
	public static final String TYPE_ERROR = "9";
	public static final String TYPENAME_GETDATA = "GetData";
	public static final String TYPENAME_SETCASE = "SetCase";
	public static final String TYPENAME_EXECUTE = "Execute";
	public static final String TYPENAME_FINALLY = "Finally";
	public static final String TYPENAME_ERROR = "Error";

	protected List decisionDlcps = null;
	/**
	 * Assigned by DecisionTable.addDecisionType when this type is added to a table.
	 */
	protected DecisionTable decisionTable = null;
	/**
	 * Matching is by exact string equality. For example, "2" gives "Execute", while null or any
	 * other code such as "4" throws IllegalArgumentException.
	 */
	public static final String getTypeName(String type) {
		if (TYPE_GETDATA.equals(type)) {
			return TYPENAME_GETDATA;
		} else if (TYPE_SETCASE.equals(type)) {
			return TYPENAME_SETCASE;
		} else if (TYPE_EXECUTE.equals(type)) {
			return TYPENAME_EXECUTE;
		} else if (TYPE_FINALLY.equals(type)) {
			return TYPENAME_FINALLY;
		} else if (TYPE_ERROR.equals(type)) {
			return TYPENAME_ERROR;
		} else {
			throw new IllegalArgumentException();
		}
	}

	public DecisionType() {
		super();
		// The list is created here so entries can be added right after construction.
		decisionDlcps = new Vector();
	}

	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * The list is cleared first so that holders of the list returned by getExecutables see it
	 * empty. After this call, the add and count methods throw NullPointerException.
	 */
	public void terminate() {
		if (this.decisionDlcps != null) {
			decisionDlcps.clear();
			this.decisionDlcps = null;
		}
		this.decisionTable = null;
		super.terminate();
	}

	public DecisionTable getDecisionTable() {
		return this.decisionTable;
	}

	public void setDecisionTable(DecisionTable decisionTable) {
		this.decisionTable = decisionTable;
	}

	/**
	 * The access argument is not read, so every entry lands in the same list. If createProcessList
	 * fails, null is appended and returned.
	 */
	public ProcessListInterface addExecutable(
		ExecutableInterface executable,
		String access) {
		ProcessListInterface pl = this.createProcessList(executable);
		this.decisionDlcps.add(pl);
		return pl;
	}

	/**
	 * Unlike addExecutable, the given process list is stored as it is, and only its parent is set
	 * to this type.
	 */
	public ProcessListInterface addProcessList(
		ProcessListInterface processList,
		String access) {
		this.decisionDlcps.add(processList);
		processList.setParent(this);
		return processList;
	}

	/**
	 * Returns the live shared list for any access value, including null.
	 */
	public List getExecutables(String access) {
		return this.decisionDlcps;
	}

	public int getExecutableCount(String access) {
		return this.decisionDlcps.size();
	}

	private ProcessListInterface createProcessList(ExecutableInterface executable) {
		ProcessListInterface processList = null;
		try {
			// newInstance needs the public no-argument constructor of DecisionDlcp. Any failure
			// here, including a ClassCastException, is printed and then reported as a null result.
			processList = (ProcessListInterface) getProcessListClass().newInstance();
			processList.setParent(this);
			processList.setExecutable(executable);
			return processList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			processList = null;
		}
	}

	private static Class decisionDlcpClass;

	/**
	 * The first call loads DecisionDlcp by name into the static field, and later calls return the
	 * cached class.
	 */
	public Class getProcessListClass() {
		if (decisionDlcpClass == null)
			return decisionDlcpClass =
				loadClass("jp.ne.melrodex.wedge.common.element.DecisionDlcp");
		return decisionDlcpClass;
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exception) {
			throw new java.lang.NoClassDefFoundError(exception.getMessage());
		}
	}
}
