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
		String strLine = null;

		try {
			// Uses the CSV export of the record bound at open time, so this
			// overload writes comma-separated rows.
			int nRowSize = m_RecordObject.getXM_RowSize();
			for (int ix = 0; ix < nRowSize; ix++) {
				strLine = m_RecordObject.XM_ExportToCSVText(ix);
				m_BufferedWriter.write(strLine, 0, strLine.length());
				m_BufferedWriter.newLine();
				// m_AtEnd is reset after every row and set to true only when a write throws; an
				// empty record leaves it unchanged.
				m_AtEnd = false;
			}
		} catch (IOException e) {
			m_AtEnd = true;
			System.out.println(e);
		}
	}
	/**
	 * Overrides the base record writer to emit each row through XM_ExportToCSVText, so rows come
	 * out comma-separated instead of tab-separated.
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
