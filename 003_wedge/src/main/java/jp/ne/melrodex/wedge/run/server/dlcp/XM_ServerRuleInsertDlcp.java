/*
 * Runs the inherited update flow unchanged; only the class name passed up differs.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

public class XM_ServerRuleInsertDlcp extends XM_ServerUpdateDlcp {
	
	public XM_ServerRuleInsertDlcp() {
		super("XM_ServerRuleInsertDlcp");
	}
	
	public XM_ServerRuleInsertDlcp( String _className ){
		super( _className );
	}
}
