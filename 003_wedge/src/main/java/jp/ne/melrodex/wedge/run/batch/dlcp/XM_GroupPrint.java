/*
 * Handles group breaks for a print step by comparing the exported input record with the group key
 * kept from the previous call. When the key changes, it stores the new key, fills the output
 * record and returns "1". Within the same group, it fills the output only when the print file's
 * line counter equals its detail max line, and otherwise clears every output value.
 */
package jp.ne.melrodex.wedge.run.batch.dlcp;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;
import jp.ne.melrodex.wedge.run.common.library.XM_OutputPrintFile;

public class XM_GroupPrint extends XM_Dlcp {
	/**
	 * Keeps the last group key across calls on the same instance, so the caller must reuse one
	 * instance for the whole run.
	 */
	protected String m_GroupData = "";

	public XM_GroupPrint() {
		super("XM_GroupPrint");
	}
	public XM_GroupPrint(String processName) {
		super(processName);
	}

	public String executeOutputFileWrite() {
		 String sResult = "1";
		 String checkRecord = null;
		 XM_OutputPrintFile outpuFile = null;

		 try {
			 // ファイル処理
			 this.getXM_ControlRecord().XM_setDetailMsg(this," input data export");
			 checkRecord = this.m_InputRecord.XM_Export();
			 if(!checkRecord.equals(m_GroupData)) {
				 m_GroupData = checkRecord;
				// 出力項目編集
				this.setOutputData();
				return sResult;
			 }

			 // ファイル処理
			 this.getXM_ControlRecord().XM_setDetailMsg(this," currentline and maxline compare ");
			 outpuFile = (XM_OutputPrintFile)m_OutputDlcpIterator.firstXM_Object();

			 int iCurrentLine = outpuFile.getXM_LineCounter();
			 int iMaxLine = outpuFile.getXM_DetailMaxLine();
			 // For example, with a max of 50, a counter of 50 refills the output and a counter of
			 // 12 clears it.
			 if(iCurrentLine == iMaxLine) {
				 this.setOutputData();
			 } else {
				 this.m_OutputRecord.clearXM_AllValue();
			 }
		 } catch(Exception ex ) {
			 this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),ex);
			 sResult = "2";
		 } catch(Throwable tr) {
			 this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),tr);
			 sResult = "2";
		 } finally {
			 if(checkRecord != null) {
				 checkRecord = null;
			 }
			 if(outpuFile != null) {
				 outpuFile = null;
			 }
		 }

		 return sResult;
	}

	/**
	 * Fills the output record from the current group. With no parameter, or a parameter that
	 * yields no tokens, the whole key string is imported. Otherwise the parameter is a comma list
	 * of input positions, one for each output position in order.
	 */
	private void setOutputData() throws Exception {

		String[] lengbuf = null;
		XM_Data pre = null;
		XM_Data current = null;

		try {
			if(this.m_Parameter == null) {
				this.m_OutputRecord.XM_Import(m_GroupData);
				return;
			}
			int current1 = 0;

			lengbuf = WedgeLibrary.strToken(this.m_Parameter,",");
			int leng = lengbuf.length;
			if(leng == 0) {
				this.m_OutputRecord.XM_Import(m_GroupData);
				return;
			}

			for(int index = 0; index < leng; index++) {
				// 前ステップの入力項目を取得
				current1 = Integer.valueOf(lengbuf[index]);
				pre = (XM_Data)this.m_InputRecord.getXM_RowObject(current1);
				current = (XM_Data)this.m_OutputRecord.getXM_RowObject(index);
				current.setXM_Value(pre.getXM_Value());
			}
		} catch(Exception ex) {
			this.getXM_ControlRecord().XM_setDetailMsg(this,"group1 rule (setOutputData) exception abnormal end");
			this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),ex);
			// The exception is rethrown so that executeOutputFileWrite catches it and returns "2".
			throw ex;
		} finally {
			if(lengbuf != null) {
				lengbuf = null;
			}
			if(pre != null) {
				pre = null;
			}
			if(current != null) {
				current = null;
			}
		}
		return;
	}
}
