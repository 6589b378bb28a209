/*
 * Runs the inherited update flow unchanged; only the class name passed up differs.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

public class XM_ServerRuleUpdateDlcp extends XM_ServerUpdateDlcp {
	
	public XM_ServerRuleUpdateDlcp() {
		super("XM_ServerRuleUpdateDlcp");
	}
	
	public XM_ServerRuleUpdateDlcp( String _className ){
		super( _className );
	}
}
