/*
 * Replaces the output-file step: only the first object from the output iterator is cast to a print
 * file and run, and its executeXM_File result is returned. Later objects in the iterator are never
 * run.
 */
package jp.ne.melrodex.wedge.run.batch.dlcp;

import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;
import jp.ne.melrodex.wedge.run.common.library.XM_OutputPrintFile;

public class XM_ExecutePrint extends XM_Dlcp {

	public XM_ExecutePrint() {
		super("XM_ExecutePrint");
	}
	public XM_ExecutePrint(String processName) {
		super(processName);
	}

	public String executeOutputFileWrite() {

		String sResult = "1";
		XM_OutputPrintFile outpuFile = null;

		try {
			// ファイル処理
			this.getXM_ControlRecord().XM_setDetailMsg(this," Get OutputPrintFile ");
			// If the first object is not a print file, the cast fails and the step returns "2".
			outpuFile =(XM_OutputPrintFile)m_OutputDlcpIterator.firstXM_Object();

		    this.getXM_ControlRecord().XM_setDetailMsg(this," OutputPrintFile Execute ");
		    sResult = outpuFile.executeXM_File();
		} catch(Exception ex ) {
		this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),ex);
		sResult = "2";
		} catch(Throwable tr) {
		this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),tr);
		sResult = "2";
		} finally {
			if(outpuFile != null) {
			   outpuFile = null;
			}
		}

		return sResult;


	}
}
