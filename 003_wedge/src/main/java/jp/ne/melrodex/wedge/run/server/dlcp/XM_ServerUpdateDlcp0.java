/*
 * Runs the inherited update flow unchanged; only the class name passed up differs.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

public class XM_ServerUpdateDlcp0 extends XM_ServerUpdateDlcp {

	public XM_ServerUpdateDlcp0() {
		super("XM_ServerUpdateDlcp0");
	}

	public XM_ServerUpdateDlcp0( String _className ) {
		super(_className);
	}
}
