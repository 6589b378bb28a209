/*
 * Process-list entry that binds an executable to an item or table header of a client rule. It
 * records the event timing and the handling chosen for a user error. Timings and user-error
 * choices are string codes, and each timing code has a matching display-name constant.
 */
package jp.ne.melrodex.wedge.common.element;

public class ExecuteTiming extends AbstractProcessList implements ProcessListInterface {
	
	public static final String ITEM_ID = "ITEM_ID";
	public static final String ITEM_PNAME = "ITEM_PNAME";
	public static final String ITEM_LNAME = "ITEM_LNAME";
	public static final String TABLE_H_ID = "TABLE_H_ID";
	public static final String TABLE_H_PNAME = "TABLE_H_PNAME";
	public static final String TABLE_H_LNAME = "TABLE_H_LNAME";
	/**
	 * EXECUTE_TIMING and USER_ERROR are property keys. Their values are expected to be one of the
	 * TIMING_ or USERERROR_ code strings below.
	 */
	public static final String EXECUTE_TIMING = "EXECUTE_TIMING";
	public static final String EXECUTE_TIMING_PNAME = "EXECUTE_TIMING_PNAME";
	public static final String CRULE_ID = "CRULE_ID";
	public static final String CRULE_PNAME = "CRULE_PNAME";
	public static final String CRULE_LNAME = "CRULE_LNAME";
	public static final String USER_ERROR = "USER_ERROR";
	public static final String USER_ERROR_PNAME = "USER_ERROR_PNAME";
	public static final String PARAM = "PARAM";
	
	/**
	 * The code values do not follow declaration order: CLOSE is "6" and OPEN is "7". Treat the
	 * codes as labels compared as strings, not as a numeric sequence.
	 */
	public static final String TIMING_BEFORE = "1";
	public static final String TIMING_AFTER = "2";
	public static final String TIMING_CLICK = "3";
	public static final String TIMING_WCLICK = "4";
	public static final String TIMING_LOAD = "5";
	public static final String TIMING_OPEN = "7";
	public static final String TIMING_CLOSE = "6";
	public static final String TIMING_DISPOSE = "8";
	
	/**
	 * Each display name pairs with a code by suffix, for example TIMING_CLICK "3" with "Click".
	 * Nothing in this class converts between them, unlike DecisionType.getTypeName.
	 */
	public static final String TIMING_NAME_BEFORE = "Before";
	public static final String TIMING_NAME_AFTER = "After";
	public static final String TIMING_NAME_CLICK = "Click";
	public static final String TIMING_NAME_WCLICK = "DoubleClick";
	public static final String TIMING_NAME_LOAD = "Load";
	public static final String TIMING_NAME_OPEN = "Open";
	public static final String TIMING_NAME_CLOSE = "Close";
	public static final String TIMING_NAME_DISPOSE = "Dispose";
	
	/** ユーザエラー処理タイミング */
	public static final String USERERROR_OK = "1";
	/**
	 * The user-error codes skip "6", so the set runs from "1" to "5" and then from "7" to "12".
	 */
	public static final String USERERROR_ERROR = "2";
	public static final String USERERROR_SKIP = "3";
	public static final String USERERROR_CANCEL = "4";
	public static final String USERERROR_FRAME_CLOSE = "5";
	public static final String USERERROR_SYSTEM_EXIT = "7";
	public static final String USERERROR_SKIP_ALL = "8";
	public static final String USERERROR_SYSTEM_QUIT = "9";
	public static final String USERERROR_FRAME_QUIT = "10";
	public static final String USERERROR_STOP = "11";
	public static final String USERERROR_STOP_SELECT_ALL = "12";

public ExecuteTiming() {
	super();
}
/**
 * The empty constructor runs first. Then parent and executable are assigned straight to the
 * inherited fields.
 */
public ExecuteTiming(EventTargetInterface parent, ExecutableInterface executable) {
	this();
	this.parent = parent;
	this.executable = executable;
}

/**
 * @see java.lang.Object#finalize()
 */
public void finalize() throws Throwable {
	// terminate runs inside try so that super.finalize is reached even if it throws.
	try {
		terminate();
	}
	finally {
		super.finalize();
	}
}
}
