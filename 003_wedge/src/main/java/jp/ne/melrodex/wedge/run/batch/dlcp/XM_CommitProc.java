/*
 * Commits on the single database named by m_ConnectDB. After the superclass step runs, it looks up
 * that DB server, puts its connection id in control slot 6, exports the input record as a DB
 * transaction, sends it to the commit call and imports the reply into the output record. The
 * result is control record slot 15 after the import, or "2" on failure.
 */
package jp.ne.melrodex.wedge.run.batch.dlcp;

import java.rmi.ConnectException;

import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

public class XM_CommitProc extends XM_Dlcp {

	public XM_CommitProc() {
		super("XM_CommitProc");
	}
	public XM_CommitProc(String procname) {
		super(procname);
	}

	protected String _executeXM_Server() throws ConnectException {
		super._executeXM_Server();
		String sResult = "1";

		try {
			this.getXM_ControlRecord().XM_setDetailMsg(this," Get DbServerMain [" + m_ConnectDB + "]");
			// An empty DB name gives "2" through an exception with an empty message, which the
			// generic catch below logs.
			if(m_ConnectDB.equals("")) {
				sResult = "2";
				this.getXM_ControlRecord().XM_setDetailMsg(this," DB Object not define [" + m_ConnectDB + "]");
				throw new Exception("");
			}
			XI_DBServerMain dbServerMain = m_ServerControlData.getXM_DBServerMain(m_ConnectDB);
			// An unknown name fails the same way, with the name in the logged message.
			if(dbServerMain == null) {
				throw new Exception(" DB Object not define [" + m_ConnectDB + "]");
			}

			this.setXM_ControlData(6,m_ServerControlData.getConnectionId(m_ConnectDB));

			this.getXM_ControlRecord().XM_setDetailMsg(this," InputRecord Transaction Export [" + m_ConnectDB + "]");
			String inputRecord = m_InputRecord.XM_ExportToDBTransaction();
			this.getXM_ControlRecord().XM_setDetailMsg(this," Execute UpdateDBServer(input Only) [" + m_ConnectDB + "]"
					+ "\n Type SQL = " + m_DlcpSQL
					+ "\n Input Record = " + inputRecord);
			String returnRecord = dbServerMain.executeCommitDBServer(inputRecord);

			this.getXM_ControlRecord().XM_setDetailMsg(this," OutputRecord Transaction Import [" + m_ConnectDB + "]");
			m_OutputRecord.XM_ImportTransaction(returnRecord);
			sResult = this.getXM_ControlRecord().getXM_ControlData(15);
		} catch(java.rmi.ConnectException ce) {
			sResult = "2";
			throw ce;
		} catch(Exception ex ) {
			sResult = "2";
			this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),ex);
		} catch(Throwable tr) {
			sResult = "2";
			this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),tr);
		}
		return sResult;
	}

}
