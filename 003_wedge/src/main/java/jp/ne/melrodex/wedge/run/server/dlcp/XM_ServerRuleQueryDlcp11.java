/*
 * Takes the SQL from the business rule in m_SetParamRule and then runs the query flow of
 * XM_ServerQueryDlcp11, returning its status.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

import java.rmi.ConnectException;

public class XM_ServerRuleQueryDlcp11 extends XM_ServerQueryDlcp11 {
	
	/**
	 * The default name passed up is XM_ServerRuleQueryDlcp, the same one that class uses.
	 */
	public XM_ServerRuleQueryDlcp11() {
		super("XM_ServerRuleQueryDlcp");
	}

	public XM_ServerRuleQueryDlcp11( String _className  ) {
		super( _className );
	}
	
	protected String _executeXM_Server() throws ConnectException{
		String rtnStatus = "";
		
		try {
		
			// DCのＳＱＬを作成
			getXM_ControlRecord().XM_setDetailMsg(this," DC SQL（動的） 作成 ビジネスルール ");
			// This is set before the parent call so the parent runs this rule's SQL; a failure
			// here skips the query and yields "2".
			setDlcpSql(m_SetParamRule.getRuleSQL());
		
			// ＳＱＬを実行
			rtnStatus = super._executeXM_Server();
		
		} catch (ConnectException cex) {
			rtnStatus ="2";
			throw cex;
		} catch (Exception ex) {
			rtnStatus = "2";
			getWedgeLog().errorLog(getXM_ControlRecordVector(), ex);
		} catch (Throwable th) {
			rtnStatus ="2";
			getWedgeLog().errorLog(getXM_ControlRecordVector(), th);
		}

		return rtnStatus;
	}
}
