/*
 * Runs the inherited update flow unchanged; only the class name passed up differs.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

public class XM_ServerRuleDeleteDlcp extends XM_ServerUpdateDlcp {
	
	public XM_ServerRuleDeleteDlcp() {
		super("XM_ServerRuleDeleteDlcp");
	}
	
	public XM_ServerRuleDeleteDlcp( String _className ){
		super( _className );
	}
}
