/*
 * Opens its output in CSV form. openXM_File reads the file name from the step parameters under
 * this object's m_Parameter key and creates an XM_OutputCsvFile bound to m_OutputRecord, so the
 * inherited write methods produce comma-separated lines. Closing, writing and the end flag all
 * come from XM_OutputTextFile.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.util.Hashtable;

/**
 * CSV形式のテキストファイル出力DLCPクラス
 */
public class XM_OutputTextCsvFile extends XM_OutputTextFile {
	
	public XM_OutputTextCsvFile(String pgmid){
		super(pgmid);
	}
	public XM_OutputTextCsvFile(String pgmid, XM_ServerControlData data){
		super(pgmid,data);
	}
	
	public void XM_Initialize(){
		super.XM_Initialize();
	}
	public void XM_Terminate(){
		finalize ();
	}
	protected void finalize(){
		super.finalize();
	}

	// ##############################################################################
	// XI_Dlcpインターフェースメソッド
	// ##############################################################################

	// ############################################################
	// DLCP制御メソッド
	// ############################################################

	/**
	 * 出力ファイルをオープンします。
	 * 
	 * @return String DLCPステータスコード
	 */
	public String openXM_File() {
		// Returns "1" unless an exception is caught, then "2"; the return in finally makes this
		// the result in every case. An IOException during the open itself is caught inside
		// XM_OutputFile and only shows through isXM_EOF, so it still yields "1".
		String status = "1";

		String fileName = null;;
		Hashtable parameters = null;;

		try {
			this.getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputTextCsvFile openXM_File start");
		
			// DLCPパラメータからファイル名を取得
			parameters = this.m_ServerControlData.getXM_StepParameter();
			fileName = (String) parameters.get(this.m_Parameter);
			// A missing parameter is only logged; the null name then makes FileOutputStream throw
			// a NullPointerException, which the catch below reports with the status "2".
			if( fileName == null  ){
				this.getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputTextCsvFile dlcp parameter not found");
			}

			// 出力ファイルの生成・オープン処理
			m_OutputFile = new XM_OutputCsvFile();
			((XM_OutputCsvFile)m_OutputFile).openXM_OutputFile(fileName,m_OutputRecord);

		} catch (Exception e) { 
			this.getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
			status = "2";
		} finally {
			parameters = null ;
			fileName = null;
			return status;
		}
	}

}
