/*
 * Adapts XM_InputFile to the step framework inherited from XM_Dlcp, turning every outcome into a
 * status string instead of an exception. openXM_File reads the file name from the step parameter
 * table under m_Parameter and opens it bound to m_InputRecord, so each read loads one line into
 * that record. readXM_First and readXM_Next each read one line and report "NOTEOF" or "EOF". Any
 * failure is logged and reported as "2". The expected order is open, one readXM_First, readXM_Next
 * until "EOF", then close.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.util.Hashtable;

//-***************************************************************************-
/**<p>テキスト形式順次ファイル入力機能。</p>
*<p>行単位でのテキスト形式ファイルの読み込みを実行します。</p>
*<p>ＤＬＣＰの親クラスＸＭ＿ＤｌｃｐとインターフェースクラスのＴｅｘｔＦｉｌｅＩＯクラスを継承。</p>
* 
*
*/
//
//
//******************************************************************************
public class XM_InputTextFile extends XM_Dlcp implements XI_TextFileIO {
//
	protected XM_InputFile			m_InputFile = null;			/* 入力処理ファイル */
//
//	***************************************
//	*                                     *
//	*      システム管理メソッド           *
//	*                                     *
//    ***************************************
//
	/**
	*	処理クラス名を指定して、親クラスXM_Dlcpのコンストラクタを呼び出す。
	*<p>
	*@param  name	処理クラス名
	*</p>
	*/
	public XM_InputTextFile(String name)
	{
		super(name);
	}
	public XM_InputTextFile(String name,XM_ServerControlData serverControlData)
	{
		super(name,serverControlData);
	}
	/**
	*	初期化処理を行います。
	*/
	public void XM_Initialize()
	{
		super.XM_Initialize();
	}
	/**
	*	終了処理を行います。
	*/
	public void XM_Terminate()
	{
		finalize();
		return;
	}
	/**
	*	終了処理を行います。
	*/
	protected void finalize() {
		// The parent is cleaned up first, then the input file's references are dropped; the reader
		// itself is closed only by closeXM_File.
		super.finalize();
		if ( m_InputFile != null )
		{
			m_InputFile.XM_Terminate();
			m_InputFile = null;
		}
		return;
	}
//
//	***************************************
//	*                                     *
//	*      ＤＬＣＰメソッド               *
//	*                                     *
//	***************************************
//
	/**
	*	ＤＬＣＰ処理メソッドです。
	*	本メソッドの実装は各ＤＬＣＴの機能処理呼び出しを行います。
	*	各実装クラスが本メソッドをオーバーライドし、目的の処理を行います。
	*<p>
	*@return	String	ＤＬＣＴ処理状態コード
    *@exception	Exception
	*</p>
	*/
	public String executeXM_Server() throws Exception
	{
		// This class does no step processing of its own and always reports "1".
		return "1";
	}
	/**
	*	指定のファイルを開きます。
	*	ファイルを開き、必要な制御資源を割り当てます。
	*	ＤＬＣＰのステップに指定のパラメタはファイル名のみ。
	*<p>
	*@return	String	処理状態
	*</p>
	*/
	public String openXM_File()
	{
		String						processState = "1";		//	メソッドの操作結果
		Hashtable					table = null;
		String						fileName = null;

		try {
			getXM_ControlRecord().XM_setDetailMsg(this,"XM_InputTextFile openXM_File start");
			table = this.m_ServerControlData.getXM_StepParameter();
			// Null when the table has no entry for m_Parameter, which is only noted in the message
			// below.
			fileName = (String)table.get(m_Parameter);
			if ( fileName == null )
			{
				getXM_ControlRecord().XM_setDetailMsg(this,"XM_InputTextFile dlcp parameter not found");
			}
		/*
		 *	ファイルのオープン
		 */
			m_InputFile = new XM_InputFile();
			// Binding m_InputRecord here is what makes every later read import its line into that
			// record.
			m_InputFile.openXM_InputFile(fileName,m_InputRecord);

		}
		catch(Exception exception) {
			getWedgeLog().errorLog(getXM_ControlRecord().getVector(),exception);
			// Covers both a failed open and a missing name reaching the open call.
			processState = "2";
		}
		finally {
			if ( table != null )
			{
				table = null;
			}
			if ( fileName != null )
			{
				fileName = null;
			}
		}
		return processState;
	}
	/**
	*	ファイルを閉じます。
	*	ファイルを閉じ、割り当て資源を解放します。
	*<p>
	*@return	String	処理状態
	*</p>
	*/
	public String closeXM_File()
	{
		// If openXM_File never created m_InputFile, the close call throws, and the exception is
		// logged and reported as "2".
		String						processState = "1";		//	メソッドの操作結果
		try {
			getXM_ControlRecord().XM_setDetailMsg(this,"XM_InputTextFile closeXM_File start");
		/*
		 *	ファイルのクローズ
		 */
			m_InputFile.closeXM_InputFile();
		}
		catch(Exception exception) {
			getWedgeLog().errorLog(getXM_ControlRecord().getVector(),exception);
			processState = "2";
		}
		finally {
		}
		return processState;
	}
	/**
	*	順次処理の一番目で呼び出され、ファイルデータを取り込みまます。
	*<p>
	*@return	String	処理状態
	*</p>
	*/
	public String readXM_First()
	{
		String						processState = "1";		//	メソッドの操作結果
		Object						workFile = null;

		try {
			getXM_ControlRecord().XM_setDetailMsg(this,"XM_InputTextFile readXM_First start");
			// The read itself swallows I/O errors and marks end of data, so a read failure comes
			// back as "EOF" rather than "2".
			m_InputFile.readXM_InputFile();
			if ( m_InputFile.atEndXM_InputFile() )
			{
				// "EOF" is returned when no line was read, including for an empty file on this
				// first call.
				processState = "EOF";
			}
			else
			{
				processState = "NOTEOF";
			}
		}
		catch(Exception exception) {
			getWedgeLog().errorLog(getXM_ControlRecord().getVector(),exception);
			// "2" appears only for exceptions outside the read's own I/O handling, such as calling
			// before openXM_File.
			processState = "2";
		}
		finally {
			if ( workFile != null )
			{
				workFile = null;
			}
		}
		return processState;
	}

	/**
	*	順次処理でreadXM_Firstが実行された後、ループでデータを取り込みます。
	*<p>
	*@return	String	処理状態
	*</p>
	*/
	public String readXM_Next()
	{
		String						processState = "1";		//	メソッドの操作結果
		Object						workFile = null;


		try {
			getXM_ControlRecord().XM_setDetailMsg(this,"XM_InputTextFile readXM_Next start");
			// Same logic as readXM_First; the split exists only for callers that treat the first
			// read specially.
			m_InputFile.readXM_InputFile();
			if ( m_InputFile.atEndXM_InputFile() )
			{
				processState = "EOF";
			}
			else
			{
				processState = "NOTEOF";
			}
		}
		catch(Exception exception) {
			getWedgeLog().errorLog(getXM_ControlRecord().getVector(),exception);
			processState = "2";
		}
		finally {
			if ( workFile != null )
			{
				workFile = null;
			}
		}
		return processState;
	}

	/**
	*	順次処理でのデータ保存処理です。
	*<p>
	*@return	String				処理状態
	*</p>
	*/
	public String writeXM_File()
	{
		// Nothing is written, because this class only reads; the method reports success so the
		// step can continue.
		String					processState = "1";		//	メソッドの操作結果
		return processState;

	}
	/**
	*	順次処理でのデータ保存処理です。
	*<p>
	*@param		Object			更新データレコードオブジェクト(エラー処理)
	*@return	String			処理状態
	*</p>
	*/
	public String writeXM_File(Object object)
	{
		// The record argument is ignored, and "1" is returned as in writeXM_File().
		String					processState = "1";		//	メソッドの操作結果
		return processState;

	}
	/**
	*	現在の読み込みポイントが、データ終了かを取り出します。
	*<p>
	*@return	boolean		true==>データ読み込み終了
	*</p>
	*/
	public boolean isXM_EOF()
	{
		// Reflects the latest read, so it is false right after opening even for an empty file.
		return m_InputFile.atEndXM_InputFile();
	}
	/**
	*	入力処理ファイルのオブジェクトを取り出します。
	*<p>
	*@return	XM_InputFile	入力ファイルオブジェクト
	*</p>
	*/

	public XM_InputFile getXM_InputFile()
	{
		return m_InputFile;
	}
}
