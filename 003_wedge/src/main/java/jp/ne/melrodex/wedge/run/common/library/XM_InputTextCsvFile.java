/*
 * Opens the step's input file the same way as XM_InputTextFile.openXM_File, but through
 * XM_InputCsvFile instead of XM_InputFile. Reading, closing and end detection are inherited and
 * all act on m_InputFile, so only the open differs. Status strings follow the parent: "1" on
 * success, "2" after a logged failure.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.util.Hashtable;

//-***************************************************************************-
/**<p>カンマコーテーション形式ファイル入力機能。</p>
*<p>行単位でのカンマコーテーション形式ファイルの読み込みを実行します。</p>
*<p>XM_InputTextFileクラス(xm_dlcp)を継承。</p>
* 
*
*/
//
//
//******************************************************************************
public class XM_InputTextCsvFile extends XM_InputTextFile
{
//
//***************************************
//*                                     *
//*      システム管理メソッド           *
//*                                     *
//***************************************
//
	/**
	*	処理クラス名を指定して、親クラスXM_InputTextFileのコンストラクタを呼び出す。
	*<p>
	*@param  name	処理クラス名
	*</p>
	*/
	public XM_InputTextCsvFile(String name)
	{
		super(name);
	}
	public XM_InputTextCsvFile(String name,XM_ServerControlData serverControlData)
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
	protected void finalize() {
		super.finalize();
		return;
	}
//
//***************************************
//*                                     *
//*      ユーティリティメソッド         *
//*                                     *
//*                                     *
//***************************************
//
	/**
	*	入力ファイルを開きます。
	*	ファイルを開き、必要な制御資源を割り当てます。
	*   ＤＬＣＰパラメタよりファイル名を取得して、XM_InputCsvFileで開きます。
	*<p>
	*@return	String	処理状態
	*</p>
	*/
	public String openXM_File()
	{
		// Stays "1" unless an exception reaches the catch below.
		String						processState = "1";		//	メソッドの操作結果
		Hashtable					table = null;
		String						fileName = null;

		try {
			getXM_ControlRecord().XM_setDetailMsg(this,"XM_InputTextCsvFile openXM_File start");
			table = this.m_ServerControlData.getXM_StepParameter();
			// The step parameter table is keyed by this step's m_Parameter, and the value is taken
			// as the file name.
			fileName = (String)table.get(m_Parameter);
			if ( fileName == null )
			{
				getXM_ControlRecord().XM_setDetailMsg(this,"XM_InputTextCsvFile dlcp parameter not found");
			}
		/*
		 *	ファイルのオープン
		 */
			m_InputFile = new XM_InputCsvFile();
			// A missing name is only noted in the detail message, and the open is still attempted.
			// Any exception from it is logged below and turns the status into "2".
			m_InputFile.openXM_InputFile(fileName,m_InputRecord);

		}
		catch(Exception exception) {
			// Errors are logged, not rethrown, so callers must check the returned status.
			getWedgeLog().errorLog(getXM_ControlRecord().getVector(),exception);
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
}
