/*
 * Takes the SQL from the business rule held in m_SetParamRule, runs the inherited query flow with
 * it, and returns that flow's status.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

import java.rmi.ConnectException;

public class XM_ServerRuleQueryDlcp extends XM_ServerQueryDlcp {

	public XM_ServerRuleQueryDlcp() {
		super("XM_ServerRuleQueryDlcp");
	}

	public XM_ServerRuleQueryDlcp( String _className  ) {
		super( _className );
	}
	
	protected String _executeXM_Server() throws ConnectException{
		String rtnStatus = "";

		try {
		
			// DCのＳＱＬを作成
			getXM_ControlRecord().XM_setDetailMsg(this," DC SQL（動的） 作成 ビジネスルール");
			// This must come before the parent call, which reads the SQL set here; if getRuleSQL
			// fails, the query is skipped and the result is "2".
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
