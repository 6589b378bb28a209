/*
 * Exports the input record and returns the exported string itself as the step result, so on
 * success the caller gets the key text instead of "1". Any exception or throwable is logged and
 * gives "2".
 */
package jp.ne.melrodex.wedge.run.batch.dlcp;

import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

public class XM_BreakKeyProc extends XM_Dlcp {
	public XM_BreakKeyProc() {
		super("XM_BreakKeyProc");
	}
	public XM_BreakKeyProc(String procname) {
		super(procname);
	}

	public String _executeXM_Server()  {

		String sResult = "1";
		try {
			this.getXM_ControlRecord().XM_setDetailMsg(this," Break Key Set : InputRecord Export ");
			sResult = m_InputRecord.XM_Export();
		} catch(Exception ex ) {
			this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),ex);
			sResult = "2";
		} catch(Throwable tr) {
			this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),tr);
			sResult = "2";
		}

		return sResult;
	}

}
