/*
 * Commits every database connection registered in the server control data and stops at the first
 * commit that does not return "1". executeXM_Server lets an optional parameter rule override the
 * target DB and SQL, then runs the commit loop and, only if that succeeds, the output file write.
 * Each commit tags the input record with that database's connection id, exports it as a
 * transaction, passes it to the DB server's commit call and imports the reply into the output
 * record.
 */
package jp.ne.melrodex.wedge.run.batch.dlcp;

import java.util.Enumeration;

import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

public class XM_CommitAllProc extends XM_Dlcp {

	public XM_CommitAllProc() {
		super("XM_CommitProc");
	}
	public XM_CommitAllProc(String procname) {
		super(procname);
	}

	public String executeXM_Server() throws Exception, Throwable {
		String sResult = "1";
		try {
			// Each rule value overrides the field only when it is non-empty, so blank rule results
			// keep the configured DB name and SQL.
			if(m_SetParamRule != null) {
				this.m_SetParamRule.executeXM_Server();
				if(!this.m_SetParamRule.getConnectDB().equals("")) {
					this.m_ConnectDB = this.m_SetParamRule.getConnectDB();
				}
				if(!this.m_SetParamRule.getRuleSQL().equals("")) {
					this.m_DlcpSQL = this.m_SetParamRule.getRuleSQL();
				}
			}
			if(sResult.equals("1")) {
				sResult = _executeXM_Server();
				if(sResult.equals("1")) {
				    sResult = executeOutputFileWrite();
				}
			}
		} catch(Throwable tr) {
			// 例外時はエラー結果を返す
			sResult = "2";
			this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),tr);
		}
		return sResult;
	}

	protected String _executeXM_Server() {
		String sResult = "1";
		try {
			// Keys are cast to String, so the map must be keyed by DB object names. Commits follow
			// enumeration order; if one fails, the loop stops and the databases after it are not
			// committed.
			Enumeration e = m_ServerControlData.getDBServerMains().keys();
			while(e.hasMoreElements()) {
				Object o = e.nextElement();
				String sid = (String)o;
				sResult = executeCommit(sid);
				if(!sResult.equals("1")) {
					break;
				}
			}
		} catch(Exception ex ) {
			sResult = "2";
		} catch(Throwable tr) {
			sResult = "2";
		}
		return sResult;
	}

	protected String executeCommit(String objName) {
		String sResult = "1";
		try {
			XM_ServerTraceLog.XM_traceIOLog(this,"Execute Data Controler Start DBobjct = [" + objName + "]");

			this.getXM_ControlRecord().XM_setDetailMsg(this," Get DbServerMain (" + objName + ")");
			XI_DBServerMain dbServerMain = m_ServerControlData.getXM_DBServerMain(objName);

			this.getXM_ControlRecord().XM_setDetailMsg(this," ImputRecord Transaction Export (" + objName + ")");
			// The connection id goes into control slot 6 before the export, so the exported
			// transaction carries the id of this database.
			m_InputRecord.setXM_ControlData(6,this.m_ServerControlData.getConnectionId(objName));

			this.getXM_ControlRecord().XM_setDetailMsg(this," Execute CommitDBServer (" + objName + ")");
			String returnRecord = dbServerMain.executeCommitDBServer(m_InputRecord.XM_ExportTransaction());

			this.getXM_ControlRecord().XM_setDetailMsg(this," OutputRecord Transaction Import (" + objName + ")");
			m_OutputRecord.XM_ImportTransaction(returnRecord);
			// Success is taken from control record slot 15 after the reply is imported, not from
			// the commit call's return string.
			sResult = this.getXM_ControlRecord().getXM_ControlData(15);
		} catch(Exception ex ) {
			sResult = "2";
			this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),ex);
		} catch(Throwable tr) {
			sResult = "2";
			this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),tr);
		} finally {
			// The end trace is written in every case, together with the final result.
			XM_ServerTraceLog.XM_traceIOLog(this,sResult,"Execute Data Controler End[" + objName + "]");
		}
		return sResult;
	}

}
