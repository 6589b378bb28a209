/*
 * Writes records to an output file as comma-separated lines. It reuses the open, close and
 * status-flag handling of XM_OutputFile and only changes how each row of a record is turned into a
 * line of text.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.io.IOException;

/**
 * レコードオブジェクトをCSV形式でファイルへ出力するクラス
 */
public class XM_OutputCsvFile extends XM_OutputFile {

	public void XM_Terminate() {
		super.XM_Terminate();
	}
	// ##############################################################################
	// XI_OutputFileインターフェースメソッド（出力ファイル制御）
	// ##############################################################################
	/**
	 * XM_DataRecordオブジェクトをファイルへ出力します。
	 */
	public void writeXM_OutputFile() {
		// The record bound at open time, written as CSV like any other record.
		writeXM_OutputFile(m_RecordObject);
	}
	/**
	 * Writes one line per row index from 0 to getXM_RowSize()-1, each built by XM_ExportToCSVText.
	 * A record with row size 0 writes nothing and leaves m_AtEnd as it was. An IOException sets
	 * m_AtEnd to true and stops the loop, so rows written before it stay in the buffer.
	 */
	public void writeXM_OutputFile(Object XA_Record) {
		String strLine = null;
		
		try {
			XM_DataRecord localRC = (XM_DataRecord)XA_Record;
			int nRowSize = localRC.getXM_RowSize();
			for (int ix = 0; ix < nRowSize; ix++) {
				strLine = localRC.XM_ExportToCSVText(ix);
				m_BufferedWriter.write(strLine, 0, strLine.length());
				m_BufferedWriter.newLine();
				m_AtEnd = false;
			}
		} catch (IOException e) {
			m_AtEnd = true;
			System.out.println(e);
		}
	}


}
