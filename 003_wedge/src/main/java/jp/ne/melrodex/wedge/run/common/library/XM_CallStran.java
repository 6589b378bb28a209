package jp.ne.melrodex.wedge.run.common.library;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

/**
 *
 *<p>
 * 外部トランザクション呼出しクラス
 *</p>
 *
 */

public class XM_CallStran extends XM_ServerExecute
{
	/** 親トランザクションのコントロールデータを保存*/
	protected String ServerRevision;	//最上位の機能名
	protected String ServerSub;	//実行Class名
	protected String ServerTran;	//実行Class名

	protected XM_DataRecord  m_InputRecord;			/**  呼出し先へ渡すデータレコードを参照 **/
	protected XM_DataRecord  m_OutputRecord;			/**  呼出し先から受信したデータレコードを参照 **/

	protected String	m_CallServerRevision;	/**  呼出すトランザクションの最上位機能を設定 **/
	protected String	m_CallServerSub;			/**  呼出すトランザクションを設定 **/
	protected String	m_CallServerTran;			/**  呼出すトランザクションを設定 **/

	/**
	  * XM_CallStranのコンストラクタです。<br>
	　*
	  * @param Name Entry名
	 **/
	public XM_CallStran( String Name )
	{
		super( Name );
		m_msg = "外部呼出しトランザクション";
	}

	//-------------------------------------------------------------------------------
	/**
	  *	 XM_CallStranのコンストラクタです。<br>
	 *
	  * @param Name Entry名
	  * @param AmsControl コントロールデータオブジェクト
	  */
	public XM_CallStran( String Name , XM_ServerControlData AmsControl )
	{
		super( Name , AmsControl );
		m_msg = "外部呼出しトランザクション";
	}

	//-------------------------------------------------------------------------------
	/**
	 * クラスの初期化を行います。<br>
	 *
	 */
	public void XM_Initialize() {
		super.XM_Initialize();
	}

	//-------------------------------------------------------------------------------
	/** Routine Name : XM_Terminate
	* 説明：<br>
	*    インスタンスの終了処理をする。
	*<p>
	*　使い方：<br>
	*　　　　　インスタンスを廃棄する前に呼び出す。<br>
	*	使用例：<br>
	*			Obj.XM_Terminate();<br>
	*			Obj=null;<br>
	*</p>
	*<p>
	*　戻り値:	なし<br>
	*</p>
	***/
	public void XM_Terminate()
	{
		finalize();
	}

	//-------------------------------------------------------------------------------
	/** ルーチン名 : finalize
	 * 説明：<br>
	 *<p>
	 *　オブジェクト終了処理<br>
	 *</p>
	 *<p>
	 *　戻り値	: なし<br>
	 *</p>
	 *<p>
	 *　コメント：<br>
	 *　　入出力レコードの終了処理を行う。<br>
	 *</p>
	***/
	protected void finalize() {
		// The parent class is cleaned up first, then the input and output records are terminated
		// and cleared, so calling this twice is harmless.
		super.finalize();
		if(m_InputRecord != null){
			m_InputRecord.XM_Terminate();
			m_InputRecord = null;
		}
		if(m_OutputRecord != null){
			m_OutputRecord.XM_Terminate();
			m_OutputRecord = null;
		}
	}

	//-------------------------------------------------------------------------------
	/**　クラス名を返す処理
	 * <p>
	 * 使い方
	 *	String ClassName 　= obj.getXM_ClassName();
	 * </p>
	 * @return String 			クラス名
	 */
	public String getXM_ClassName() {
		return "XM_CallStran";
	}

	//-------------------------------------------------------------------------------
	/** Routine Name : executeXM_Server()
	 * 説明：<br>
	 *<p>
	 * 指定したトランザクションを呼出します。<br>
	 *</p>
	 *<p>
	 * 戻り値: String リターンステータス<br>
	 *</p>
	 *使い方<br>
	 *{<br>
	　*	  String s = obj.executeXM_Server();<br>
	　*}<br>
	***/
	public String executeXM_Server() throws Exception, Throwable {
		// Returns "2" whenever the server cannot be reached or any Exception or Throwable is
		// raised, because the finally block's return replaces any exception in flight.
		XI_ServerMain  	    AMSObj;
		String 			retObj = null;
		String 			strLog = "";				//log出力文字列
		String 			sReturn = super.executeXM_Server();

		try {
			//--- 親Transaction Recordを変更させないようバックアップする
			ServerRevision	= getXM_ControlData(10);
			// Saves positions 10, 9 and 11 of the parent control data so they can be put back
			// after the called transaction returns.
			ServerSub		= getXM_ControlData(9);
			ServerTran		= getXM_ControlData(11);

			//---トランザクションログ出力
			XM_ServerTraceLog.XM_traceIOLog( this , getXLogMsg() + " Start" );
			//----------------------------------------
			//AMS Objectの取得
			//----------------------------------------
			strLog = "XM_CallStran Get XM_APServer Object";
			AMSObj = getXM_APServer();
			if( AMSObj  == null ) {
				//------------
				//Error時応答
				//------------
				sReturn = "2";
				// Status "2" is written to control position 15 so the caller sees the failure in
				// the control data as well as in the return value.
				setXM_ControlData(15,sReturn);
				return  sReturn;
			}
			//----------------------------------------
			//トランザクション実行
			//----------------------------------------
			strLog = "XM_CallStran Transaction Execute From ServerSub = "+ServerSub+" Transaction = "+ServerTran;
			// The request is the copied control record followed by the input record; positions 2
			// and 3 of the parent control data go along as the extra arguments.
			retObj = AMSObj.executeXM_ServerMain( CreateTranData() , new String[] {getXM_ControlData(2) , getXM_ControlData(3)});
			//---戻りViewDataの受信
			m_OutputRecord.XM_ImportTransaction( retObj );
			//----------------------------------------
			//終了処理
			//----------------------------------------
			sReturn = getXM_ControlData(15);
			//--- 親Transaction Recordを回復させる
			setXM_ControlData(10	,ServerRevision);
			// These values are restored only on success; if the call throws, positions 10, 9 and
			// 11 are not written back here.
			setXM_ControlData(9		,ServerSub);
			setXM_ControlData(11	,ServerTran);
			//---トランザクションログ出力
			XM_ServerTraceLog.XM_traceIOLog( this , sReturn , getXLogMsg() + " End" );
			//---ReturnStatusを返す
		} catch ( Exception e ) {
			//----------------
			//例外処理
			//----------------
			getWedgeLog().errorLog(strLog,e);
			sReturn = "2";
		} catch (Throwable f){
			// Exception以外の例外処理
			getWedgeLog().errorLog(strLog,f);
			sReturn = "2";
		} finally {
			// A return in finally discards any exception, so this method never throws, despite its
			// throws clause.
			return sReturn;
		}
	}

	//-----------------------------------------------------------------------------------------
	/**Routine Name : CreateTranData()
	 * 説明：<br>
	 *<p>
	 * サーバーの標準入力データを作成する
	 *</p>
	 *<p>
	 * 戻り値: String（サーバーのデータ）<br>
	 *</p>
	 *使い方<br>
	 *{<br>
	　*	  	String s;<br>
	　*	  	s = CreateTranData();<br>
	　*	}<br>
	***/
	protected String CreateTranData() {
		// Builds a separate control record from an export of the parent's, so changes to positions
		// 9 to 13 never touch the parent's record.
		String sData 			="";
		XM_ControlRecord InputData;
		//コントロールレコードを簡易コピー
		InputData = new XM_ControlRecord( getWedgeLog() );
		InputData.XM_Import(getXM_ControlRecord().XM_Export());		// コントロールデータのみコピー
		InputData.setXM_ControlData(10	,m_CallServerRevision); // サーバー機能設定を変更
		InputData.setXM_ControlData(9	,m_CallServerSub);		// サーバー機能設定を変更
		InputData.setXM_ControlData(11	,m_CallServerTran);		// サーバー機能設定を変更
		// Positions 12 and 13 carry the caller's saved sub and tran, so executeXM_Server must run
		// first or these are null.
		InputData.setXM_ControlData(12	,ServerSub);			// 呼出しもとを設定
		InputData.setXM_ControlData(13	,ServerTran);			// 呼出しもとを設定

		//コントロールデータ出力
		sData = InputData.XM_Export();
		// m_InputRecord must be set beforehand; a null input record makes this throw.
		sData+= m_InputRecord.XM_Export();

		return sData;
	}

	//---------------------------------------------------------------
	/* Routine Name : getXLogMsg()
	 * 説明:<br>
	 *<p>
	 * トランザクショログ用文字列を出力
	 *</p>
	 *<p>
	 * 戻り値 		: String<br>
	 *</p>
	 *<p>
	 * 入力値		なし<br>
	 *<br>
	 * 使い方<br>
	 *{<br>
	　*	String s;
	　*	s = Obj.getXLogMsg();<br>
	　*	}<br>
	 *</p>
	* */
	public String getXLogMsg() {
		String xmsg;
		//----------------------------------------
		//呼出し先の情報を出力
		//----------------------------------------
		xmsg = "Call: "+m_CallServerSub+"  Transaction:"+m_CallServerTran;
		return xmsg;
	}

	//-----------------------------------------------------------------------------------------
	/**Routine Name : getXM_APServer()
	 * 説明：<br>
	 *<p>
	 * Application Serverのオブジェクトを取得する
	 *</p>
	 *使い方<br>
	 *{<br>
	　*	obj.getXM_APServer()<br>
	　*	}<br>
	***/
	public XI_ServerMain getXM_APServer() throws Exception {
		XI_ServerMain  amsObj;
		String strApServerObject = "";
		String strLog="";

		try {
			// The registry URL comes from the server configuration and is looked up on each call,
			// with no caching.
			strApServerObject = getServerConf().getRegistryServerUrl();	//サーバーConfigurationから取得する
			strLog  = "XM_CallStran getXM_APServer  ApServer IP Address /n ";
			strLog += "APServer Object Lookup strRmiObject = "+strApServerObject;
			// Each lookup failure is logged with the URL and then rethrown to the caller.
			amsObj = (XI_ServerMain)Naming.lookup(strApServerObject);
		} catch(NotBoundException e) {
			getWedgeLog().errorLog("Call Server Transaction の RMIオブジェクトの取得に失敗しました。 \n" + strLog, e);
			throw e;
		} catch(RemoteException e) {
			getWedgeLog().errorLog("Call Server Transaction の RMIオブジェクトの作成に失敗しました。 \n" + strLog, e);
			throw e;
		} catch(MalformedURLException e) {
			getWedgeLog().errorLog("Call Server Transaction の RMIオブジェクトの取得URLが誤っています。 \n" + strLog, e);
			throw e;
		}

		return amsObj;
	}

//-----------------------------------------------------------------------------------------
/**Routine Name : setInputRecord()
 * 説明：<br>
 *<p>
 * 呼出し先へ渡すデータレコードを外部からセットする
 *</p>
***/
public void setInputRecord(XM_DataRecord inRec)
{
	m_InputRecord = inRec;
}

//-----------------------------------------------------------------------------------------
/**Routine Name : getInputRecord()
 * 説明：<br>
 *<p>
 * 呼出し先へ渡すデータレコードを返す
 *</p>
***/
public XM_DataRecord getInputRecord()
{
	return m_InputRecord;
}

	public void setOutputRecord(XM_DataRecord outRec){
		m_OutputRecord = outRec;
	}
	public XM_DataRecord getOutputRecord(){
		return m_OutputRecord;
	}
	//-----------------------------------------------------------------------------------------
	/**Routine Name : setCallServerRevision()
		 * 説明：<br>
		 *<p>
		 * 呼び出しサーバー最上位機能名を外部からセットする
		 *</p>
	***/
	public void setCallServerRevision(String inputStr)
	{
		m_CallServerRevision = inputStr;
	}
	//-----------------------------------------------------------------------------------------
	/**Routine Name : getCallServerRevision()
		 * 説明：<br>
		 *<p>
		 * 呼び出しサーバー最上位機能名を返す
		 *</p>
	***/
	public String getCallServerRevision()
	{
		return m_CallServerRevision;
	}
	//-----------------------------------------------------------------------------------------
	/**Routine Name : setCallServerSub()
	 * 説明：<br>
	 *<p>
	 * 呼び出しサーバー機能名を外部からセットする
	 *</p>
***/
public void setCallServerSub(String inputStr)
{
	m_CallServerSub = inputStr;
}

//-----------------------------------------------------------------------------------------
/**Routine Name : getCallServerSub()
 * 説明：<br>
 *<p>
 * 呼び出しサーバー機能名を返す
 *</p>
***/
public String getCallServerSub()
{
	return m_CallServerSub;
}
//-----------------------------------------------------------------------------------------
/**Routine Name : setCallServerTran()
 * 説明：<br>
 *<p>
 * 呼び出しトランザクション名を外部からセットする
 *</p>
***/
public void setCallServerTran(String inputStr)
{
	m_CallServerTran = inputStr;
}

//-----------------------------------------------------------------------------------------
/**Routine Name : getCallServerTran()
 * 説明：<br>
 *<p>
 * 呼び出しトランザクション名を返す
 *</p>
***/
public String getCallServerTran()
{
	return m_CallServerTran;
}

}
