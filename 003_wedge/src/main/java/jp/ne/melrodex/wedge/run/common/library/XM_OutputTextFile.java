/*
 * Adapts XM_OutputFile to the DLCP step interface. openXM_File takes the output file name from the
 * step parameters and opens it with the step's output record bound; writeXM_File writes either
 * that bound record or a given one; closeXM_File closes the file; isXM_EOF reports the file's
 * status flag. Each operation logs a start message, turns any caught exception into status "2" and
 * otherwise returns "1". openXM_File must run first, because the other operations use m_OutputFile
 * without a null check.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.util.Hashtable;

public class XM_OutputTextFile extends XM_Dlcp implements XI_TextFileIO {
	
	/**
	 * Created by openXM_File; XM_OutputTextCsvFile stores an XM_OutputCsvFile here to change the
	 * line format.
	 */
	protected XM_OutputFile m_OutputFile;
	
	public XM_OutputTextFile(String pgmid){
		super(pgmid);
	}
	public XM_OutputTextFile(String pgmid, XM_ServerControlData data){
		super(pgmid, data);
	}
	
	public void XM_Initialize(){
		super.XM_Initialize();
	}
	public void XM_Terminate(){
		finalize ();
	}
	protected void finalize(){
		super.finalize();
		// Terminating the file object only drops its references and does not close the writer, so
		// closeXM_File must come first.
		if( m_OutputFile != null ){
			m_OutputFile.XM_Terminate();
			m_OutputFile = null;
		}
	}

	// ##############################################################################
	// XI_ServerインターフェースMethod
	// ##############################################################################
	
	// ############################################################
	// サーバー制御メソッド
	// ############################################################
	public String executeXM_Server () throws Exception{
		return "1";
	}

	// ############################################################
	// DLCP制御メソッド
	// ############################################################
	
	/**
	 * 出力ファイルをオープンします。
	 * 
	 * @return String DLCPステータスコード
	 */
	public String openXM_File() {
		String status = "1";
		
		String fileName = null;;
		Hashtable parameters = null;;
		
		try {
			this.getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputTextFile openXM_File start");
		
			// DLCPパラメータからファイル名を取得
			parameters = this.m_ServerControlData.getXM_StepParameter();
			fileName = (String) parameters.get(this.m_Parameter);
			// A missing parameter sets status "2", but the open still runs with a null name;
			// FileOutputStream then throws NullPointerException, which is caught below and also
			// yields "2".
			if( fileName == null  ){
				this.getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputTextFile dlcp parameter not found");
				status = "2";
			}
			
			// 出力ファイルの生成・オープン処理
			m_OutputFile = new XM_OutputFile();
			// A failed open does not throw. It shows only through isXM_EOF returning true, while
			// this method still returns "1" unless status was already "2".
			m_OutputFile.openXM_OutputFile(fileName,m_OutputRecord);
			
		} catch (Exception e) {
			this.getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
			status = "2";
		} finally {
			parameters = null ;
			fileName = null;
			// Returning from finally makes status the result in every case and discards any
			// exception not caught above.
			return status;
		}
	}

	/**
	 * 出力ファイルのクローズを行います。
	 * 
	 * @return String DLCPステータスコード
	 */
	public String closeXM_File() {
		String status = "1";

		try {
			this.getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputTextFile closeXM_File start");

            // If openXM_File never ran, m_OutputFile is null and the resulting
            // NullPointerException is reported as "2".
            m_OutputFile.closeXM_OutputFile();
        
		} catch (Exception e) { 
			this.getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
			status = "2";
		} finally {
			return status;
		}
	}
	//##############################################################################
	// XI_TextFileIO インターフェースメソッド（出力ファイルIO）
	//##############################################################################

	/** 入力ファイルの1行目読み込み処理を実行します。（使用していない）
	 * @return String DLCPステータスコード
	 */
	public String readXM_First(){
		return "1";
	}
	
	/** 入力ファイルの次行読み込み処理を実行します。（使用していない）
	 * @return String DLCPステータスコード
	 */
	public String readXM_Next(){
		return "1";
	}

	/** テキストファイルに出力レコードを書き込みます。
	 * 出力レコードは、DLCPインスタンスにより管理されています。
	 * @return String DLCPステータスコード
	 */
	public String writeXM_File(){
		String status = "1";

		try {
			this.getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputTextFile writeXM_File start");

			// Write failures set the file's flag instead of throwing, so they show through
			// isXM_EOF rather than in the returned status.
			m_OutputFile.writeXM_OutputFile();

		} catch (Exception e) { 
			this.getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
			status = "2";
		} finally {
			return status;
		}
	}
	
	/** テキストファイルにレコードを書き込みます。
	 * @param outputRecord Object 出力レコード
	 * @return String DLCPステータスコード
	 */
	public String writeXM_File(Object outputRecord){
		String status = "1";
		
		try {
			this.getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputTextFile writeXM_File start");
			
			m_OutputFile.writeXM_OutputFile(outputRecord);
			
		} catch (Exception e) { 
			this.getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
			status = "2";
		} finally {
			return status;
		}
	}
	
	/** テキストファイルの終端判断します。
	 * @return boolean true=終端
	 */
	public boolean isXM_EOF(){
		// m_OutputFile is null until openXM_File has run, so calling this earlier throws
		// NullPointerException.
		return m_OutputFile.atEndXM_OutputFile();
	}
}
