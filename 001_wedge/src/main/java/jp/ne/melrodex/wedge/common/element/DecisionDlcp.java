/*
 * Process-list entry of a DecisionType, and the class that DecisionType.createProcessList
 * instantiates by reflection. Its keys link it to a decision type, a data controller, a server
 * rule and a called server transaction.
 */
package jp.ne.melrodex.wedge.common.element;

public class DecisionDlcp extends AbstractProcessList {

	public static final String DECISION_TYPE_ID = "DECISION_TYPE_ID";
	public static final String DECISION_TYPE_PNAME = "DECISION_TYPE_PNAME";
	public static final String DECISION_TYPE_LNAME = "DECISION_TYPE_LNAME";
	/**
	 * The key text here is "DC_ID", unlike DataControllerIO.DC_ID, which holds "DLCP_ID", so the
	 * two constants are not interchangeable.
	 */
	public static final String DC_ID = "DC_ID";
	public static final String DC_PNAME = "DC_PNAME";
	public static final String DC_LNAME = "DC_LNAME";
	public static final String SRULE_ID = "SRULE_ID";
	public static final String SRULE_PNAME = "SRULE_PNAME";
	public static final String SRULE_LNAME = "SRULE_LNAME";
	public static final String CALL_STRAN_ID = "CALL_STRAN_ID";
	public static final String CALL_STRAN_PNAME = "CALL_STRAN_PNAME";
	public static final String CALL_STRAN_LNAME = "CALL_STRAN_LNAME";

/**
 * DecisionType creates this class with Class.newInstance, which needs this public no-argument
 * constructor.
 */
public DecisionDlcp() {
	super();
}
/**
 * @see java.lang.Object#finalize()
 */
public void finalize() throws Throwable {
	try {
		terminate();
	}
	finally {
		super.finalize();
	}
}
}
