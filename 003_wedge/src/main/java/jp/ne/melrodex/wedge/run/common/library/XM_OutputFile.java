/*
 * Wraps a UTF-8 BufferedWriter on one file. The open methods create the file (the append variants
 * extend it) and may bind a data record; the write methods emit plain text lines or the rows of a
 * record; closeXM_OutputFile closes the writer. m_AtEnd is the status flag read through
 * atEndXM_OutputFile: a successful open or write sets it false, and an IOException during open or
 * write sets it true. An open must come before any write or close, since those use
 * m_BufferedWriter directly.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class XM_OutputFile {

	// ###################################
	// クラス変数/インスタンス変数
	// ###################################
	protected String m_FileName = null;
	/**
	 * Record whose rows the no-argument writeXM_OutputFile writes; set by the two-argument open
	 * methods and reset to null by the single-argument ones.
	 */
	protected XM_DataRecord m_RecordObject = null;
	protected BufferedWriter m_BufferedWriter = null;
	/**
	 * Starts true, so before a successful open the file reports as at end.
	 */
	protected boolean m_AtEnd = true;

	public void XM_Terminate(){
		// finalize only drops references and does not close the writer, so closeXM_OutputFile must
		// be called first or buffered text never reaches the file.
		finalize ();
	}
	// ################################
	// finalize＆初期化メソッド
	// ################################
	protected void finalize() {
		if (m_FileName != null) {
			m_FileName = null;
		}
		if (m_RecordObject != null) {
			m_RecordObject = null;
		}
		if (m_BufferedWriter != null) {
			m_BufferedWriter = null;
		}
	}

	// ##############################################################################
	// XI_OutputFileインターフェースメソッド（出力ファイル制御）
	// ##############################################################################

	/**
	 * ファイルをオープンします。
	 * 
	 * @param fname
	 *            String ファイル名
	 * @param XA_Record
	 *            Object 書き込み対象のレコードオブジェクト
	 */
	public void openXM_OutputFile(String fname, Object XA_Record) {

		m_FileName = fname;
		// The cast happens before the try, so a non-XM_DataRecord argument throws
		// ClassCastException to the caller before the file is touched; null passes the cast.
		m_RecordObject = (XM_DataRecord) XA_Record;
		try {
			// Without the append flag FileOutputStream truncates an existing file or creates a new
			// one; the character encoding is always UTF-8.
			m_BufferedWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(m_FileName), "UTF-8"));
		} catch (IOException e) {
			System.out.println(e);
			// On failure m_AtEnd is set to true so callers can see the error; m_BufferedWriter
			// keeps any earlier writer.
			m_AtEnd = true;
			return;
		}

		m_AtEnd = false;
	}

	/**
	 * ファイルをオープンします。
	 * 
	 * @param fname
	 *            String ファイル名
	 */
	public void openXM_OutputFile(String fname) {

		m_FileName = fname;
		m_RecordObject = null;
		try {
			m_BufferedWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(m_FileName), "UTF-8"));
		} catch (IOException e) {
			System.out.println(e);
			m_AtEnd = true;
			return;
		}

		m_AtEnd = false;
	}
	/**
	 * ファイルを追記オープンします。
	 * 
	 * @param fname
	 *            String ファイル名
	 * @param XA_Record
	 *            Object 書き込み対象のレコードオブジェクト
	 */
	public void appendopenXM_OutputFile(String fname, Object XA_Record) {
		
		m_FileName = fname;
		m_RecordObject = (XM_DataRecord) XA_Record;
		try {
			// The true flag makes FileOutputStream add to the end of an existing file instead of
			// truncating it.
			m_BufferedWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(m_FileName,true), "UTF-8"));
		} catch (IOException e) {
			System.out.println(e);
			m_AtEnd = true;
			return;
		}
		
		m_AtEnd = false;
	}
	
	/** ファイルを追加書き込みモードでオープンします。
	 * @param fname String ファイル名
	 */
	public void appendopenXM_OutputFile(String fname){
		m_FileName = fname;
		m_RecordObject = null;
		try{
			m_BufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(m_FileName,true), "UTF-8"));
		}catch (IOException e){
			System.out.println(e);
			m_AtEnd = true;
			return;
		}
		m_AtEnd = false;
	}
	/**
	 * ファイルのクローズを行います。
	 */
	public void closeXM_OutputFile() {
		try {
			// Closing flushes buffered text to disk. An IOException here is printed only, and
			// m_AtEnd is left unchanged; before any open m_BufferedWriter is null and this throws
			// NullPointerException, which is not caught.
			m_BufferedWriter.close();
		} catch (IOException e) {
			System.out.println(e);
		}
	}
	/**
	 * XA_RecordObjectオブジェクトをファイルへ出力します。
	 */
	public void writeXM_OutputFile() {
		String strLine = null;

		try {
			// Uses the record bound at open; after an open without a record m_RecordObject is null
			// and this throws NullPointerException, which the IOException handler does not catch.
			int nRowSize = m_RecordObject.getXM_RowSize();
			for (int ix = 0; ix < nRowSize; ix++) {
				strLine = m_RecordObject.XM_ExportToText(ix);
				m_BufferedWriter.write(strLine, 0, strLine.length());
				m_BufferedWriter.newLine();
				m_AtEnd = false;
			}
		} catch (IOException e) {
			m_AtEnd = true;
			System.out.println(e);
		}
	}

	public void writeXM_OutputFile(Object XA_Record) {
		String strLine = null;
		
		try {
			// Same row loop as the no-argument form, but over the record passed in, so one open
			// file can receive many different records.
			XM_DataRecord localRC = (XM_DataRecord)XA_Record;
			int nRowSize = localRC.getXM_RowSize();
			for (int ix = 0; ix < nRowSize; ix++) {
				strLine = localRC.XM_ExportToText(ix);
				m_BufferedWriter.write(strLine, 0, strLine.length());
				m_BufferedWriter.newLine();
				m_AtEnd = false;
			}
		} catch (IOException e) {
			m_AtEnd = true;
			System.out.println(e);
		}
	}

	/**
	 * 文字列をファイルへ出力する。
	 * 
	 * @param text
	 *            String 書き込む文字列
	 */
	public void writeXM_OutputFile(String text) {

		try {
			// Writes the text and then the platform line separator via newLine(); a null text
			// throws NullPointerException, which is not caught.
			m_BufferedWriter.write(text, 0, text.length());
			m_BufferedWriter.newLine();
			m_AtEnd = false;
		} catch (IOException e) {
			m_AtEnd = true;
			System.out.println(e);
		}

	}

	public void writeXM_OutputFile(String text, boolean newlineflag) {

		try {
			m_BufferedWriter.write(text, 0, text.length());
			// With newlineflag false, successive calls build a single line piecewise, and
			// writeXM_NewLine can end it later.
			if (newlineflag) {
				m_BufferedWriter.newLine();
			}
			m_AtEnd = false;
		} catch (IOException e) {
			m_AtEnd = true;
			System.out.println(e);
		}

	}

	/**
	 * 改行処理を実行します。
	 */
	public void writeXM_NewLine() {

		try {
			m_BufferedWriter.newLine();
			m_AtEnd = false;
		} catch (IOException e) {
			m_AtEnd = true;
			System.out.println(e);
		}
	}

	/**
	 * ファイルの終端かどうかを返します。
	 * 
	 * @return boolean true=ファイル終端
	 */
	public boolean atEndXM_OutputFile() {
		// True before any open and after a failed open or write; false after the most recent
		// successful one.
		return m_AtEnd;
	}
}
