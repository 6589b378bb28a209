/*
 * Element that groups DecisionType entries under one server transaction. addDecisionType links
 * each type back to this table. terminate drops both the server transaction reference and the
 * list.
 */
package jp.ne.melrodex.wedge.common.element;

import java.util.List;
import java.util.Vector;

public class DecisionTable extends AbstractElement {

	public static final String SERVER_TRAN_ID = "SERVER_TRAN_ID";
	public static final String SERVER_TRAN_PNAME = "SERVER_TRAN_PNAME";
	public static final String SERVER_TRAN_LNAME = "SERVER_TRAN_LNAME";

	protected ServerTransaction serverTransaction = null;
	protected List decisionTypes = null;

public DecisionTable() {
	super();
	// The list is created here so addDecisionType works right after construction.
	decisionTypes = new Vector();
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
/**
 * The list is cleared before the field is nulled, so a caller still holding it from
 * getDecisionTypes sees it empty. After this, addDecisionType throws NullPointerException and
 * getDecisionTypes returns null.
 */
public void terminate() {
	this.serverTransaction = null;
	if (this.decisionTypes != null) {
		decisionTypes.clear();
		this.decisionTypes = null;
	}
	super.terminate();
}
public ServerTransaction getServerTransaction() {
	return serverTransaction;
}
public void setServerTransaction(ServerTransaction serverTransactions) {
	this.serverTransaction = serverTransactions;
}
/**
 * There is no duplicate check, so adding the same type twice lists it twice. The back-reference
 * makes that type's getDecisionTable return this table.
 */
public void addDecisionType(DecisionType decisionType) {
	decisionTypes.add(decisionType);
	decisionType.setDecisionTable(this);
}
/**
 * Returns the live list, not a copy, so the caller's changes affect this table.
 */
public List getDecisionTypes() {
	return this.decisionTypes;
}
}
