/*
 * Reads a UTF-8 text file one line at a time. A caller opens it, with or without an XM_DataRecord,
 * then calls a read method repeatedly and checks atEndXM_InputFile after each call. The last line
 * read stays in m_LineData for getLineData. The no-argument read also clears the record and
 * imports the line into it. Both end of file and a read error set the end flag, so a caller's loop
 * stops either way.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

//-***************************************************************************-
/**<p>テキスト形式ファイル入力機能。</p>
*<p>行単位でのテキスト形式ファイルの読み込みを実行します。</p>
*
* 
*
*/
//
//
//******************************************************************************
public class XM_InputFile {
//
	protected String			m_FileName = null;			/* ファイル名               */
	/**
	 * Holds the line from the latest read, without its line terminator, or null once the end is
	 * reached or a read fails.
	 */
	protected String			m_LineData = null;			/* 入力行データ             */
	protected XM_DataRecord		m_RecordObject = null;		/* 入力レコード　オブジェクト */
	protected BufferedReader	m_BufferedReader = null;	/* 入力ファイル　オブジェクト */
	/**
	 * Starts true, so a reader that was never opened reports end of data, and is set false only by
	 * a successful open or read.
	 */
	protected boolean			m_AtEnd = true;				/* データ終端フラグ         */
//
//	***************************************
//	*                                     *
//	*      システム管理メソッド           *
//	*                                     *
//	***************************************
//
	/**
	*	終了処理を行います。
	*/
	public void XM_Terminate()
	{
		// Only the references are dropped here; the reader is closed only by closeXM_InputFile, so
		// call that first.
		finalize();
		return;
	}
	protected void finalize() {
		if ( m_FileName != null )
		{
			m_FileName = null;
		}
		if ( m_LineData != null )
		{
			m_LineData = null;
		}
		if ( m_RecordObject != null )
		{
			m_RecordObject = null;
		}
		if ( m_BufferedReader != null )
		{
			m_BufferedReader = null;
		}
		return;
	}
//
//	***************************************
//	*                                     *
//	*      ファイル処理メソッド           *
//	*                                     *
//    ***************************************
//	
	/**
	*	入力ファイルを開きます。
	*	ファイルを開き、必要な制御資源を割り当てます。
	*<p>
	*@param		String		ファイル名
	*@param		XM_DataRecord		入力レコードオブジェクト
	*</p>
	*/
	public void openXM_InputFile(String fileName,Object recordObject) throws IOException
	{
		// An open failure is printed, leaves atEndXM_InputFile true and is thrown to the caller.
		m_FileName = fileName;
		// The cast requires an XM_DataRecord or null; any other type throws ClassCastException
		// before the file is touched.
		m_RecordObject = (XM_DataRecord)recordObject;
		try {
			// Bytes are decoded as UTF-8 whatever the platform default charset is.
			m_BufferedReader = new BufferedReader(
				new InputStreamReader(
					new FileInputStream(m_FileName),"UTF-8"));
		}
		catch(IOException exception){
			m_AtEnd = true;
			System.out.println(exception);
			throw exception;
		}
		// False even for an empty file, because the end is detected only by the first read that
		// returns no line.
		m_AtEnd = false;
		return;
	}
	/**
	*	入力ファイルを開きます。
	*	ファイルを開き、必要な制御資源を割り当てます。
	*	レコードのオブジェクトの指定を行わない場合に使用します。
	*<p>
	*@param		String		ファイル名
	*</p>
	*/
	public void openXM_InputFile(String fileName) throws IOException
	{
		m_FileName = fileName;
		// With no record, only readXM_InputFile(String) may be used, since the other read imports
		// each line into m_RecordObject.
		m_RecordObject = null;
		try {
			m_BufferedReader = new BufferedReader(
				new InputStreamReader(
					new FileInputStream(m_FileName),"UTF-8"));
		}
		catch(IOException exception){
			m_AtEnd = true;
			System.out.println(exception);
			throw exception;
		}
		m_AtEnd = false;
		return;
	}
	/**
	*	入力ファイルを閉じます。
	*	ファイルを閉じ、割り当て資源を解放します。
	*</p>
	*/
	public void closeXM_InputFile()
	{
		try {
			// This must follow a successful open, because m_BufferedReader is still null before
			// one.
			m_BufferedReader.close();
		}
		catch(IOException exception){
			System.out.println(exception);
		}
		return;
	}
	/**
	*	入力ファイルのレコードを順次取り込みます。
	*/
	public void readXM_InputFile()
	{
		String	line = null;			/* ワークバッファ*/

		try {
			m_LineData = null;
			// Clearing first keeps a stale line from surviving if readLine throws.
			m_LineData = m_BufferedReader.readLine();
		}
		catch(IOException exception) {
			m_AtEnd = true;
			System.out.println(exception);
			return;
		}
		if ( m_LineData == null )
		{
			m_AtEnd = true;
		} else {
			m_AtEnd = false;
			// The record is cleared before the import so values from the previous line cannot
			// carry over into this one.
			m_RecordObject.clearXM_AllValue();
			m_RecordObject.addXM_ImportToText(m_LineData);
		}
		return;
	}
	/**
	*	入力ファイルのレコードを順次取り込みます。
	*	入力レコードオブジェクトへの取り込みは行いません。
	*<p>
	*@param		String		"$"
	*</p>
	*/
	public void readXM_InputFile(String yen)
	{
		String	line = null;			/* ワークバッファ*/
		String	lineConv = null;			/* ワークバッファ*/
		try {
			m_LineData = null;
			// Same read and end handling as readXM_InputFile(), but the record is left untouched
			// and the caller takes the text from getLineData.
			m_LineData = m_BufferedReader.readLine();
		}
		catch(IOException exception) {
			m_AtEnd = true;
			System.out.println(exception);
			return;
		}
		if ( m_LineData == null )
		{
			m_AtEnd = true;
		} else {
			m_AtEnd = false;
		}
		return;
	}
//
//	***************************************
//	*                                     *
//	*      バッファ内処理メソッド         *
//	*                                     *
//    ***************************************
//	
	/**
	*	既に行なった順次入力処理でデータ終了検出しているかを
	*	取り出します。
	*<p>
	*@return	true		==>	データ終了
	*@return	false		==>	未データ終了
	*</p>
	*/
	public boolean atEndXM_InputFile()
	{
		return m_AtEnd;
	}
	/**
	*	最後に順次取り込んだデバイスレコードを取り出します。
	*<p>
	*@return	String	最後に取り込んだデバイス行
	*</p>
	*/
	public String getLineData()
	{
		return m_LineData;
	}
	/**
	*	設定されている入力バッファレコードを取り出します。
	*<p>
	*@return	XM_DataRecord入力バッファレコード
	*</p>
	*/
	public XM_DataRecord getDataRecord()
	{
		return m_RecordObject;
	}
}
