/*
 * Calls a transaction defined in another sub-definition by sending it over RMI to an application
 * server looked up in the registry, then merges the returned data into the current control record.
 * Before execute, the caller sets the input and output records, the target revision,
 * sub-definition and transaction ID, and the ServerConf. execute saves the current revision,
 * sub-definition and transaction ID from control items 10, 9 and 11. It then builds the outgoing
 * data in CreateTranData, sends it, imports the reply and restores the three saved items. The
 * result status comes from control item 15.
 */
package jp.ne.melrodex.wedge.run.server.executer;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.AbstractServerExecuter;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.common.library.XI_ServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;

/**
 * サブ定義間のトランザクション呼び出しを行う.
 *
 */
public class CallStranExecuter extends AbstractServerExecuter {

	/** 引渡しデータのパージング用 */
	protected	XM_DataRecord		m_InputRecord;
	/** 返却データのパージング用 */
	protected	XM_DataRecord		m_OutputRecord;

	/** Callトランザクションのリビジョン */
	protected	String m_CallServerRevision;
	/** Callトランザクションが存在するサブ定義ID */
	protected	String m_CallServerSub;
	/** Callトランザクションの定義ID */
	protected	String m_CallServerTran;

	/** callタグの存在するﾄﾗﾝｻﾞｸｼｮﾝのﾘﾋﾞｼﾞｮﾝ退避用 */
	protected	String ServerRevision;
	/** callタグの存在するサブ定義ﾄﾗﾝｻﾞｸｼｮﾝのｻﾌﾞ定義名退避用*/
	protected	String ServerSub;
	/** callタグの存在するﾄﾗﾝｻﾞｸｼｮﾝのID退避用 */
	protected	String ServerTran;

	/*** サーバー設定オブジェクト */
	protected	ServerConf conf;

	/** インスタンス生成 */
	public	CallStranExecuter(String name, XM_ServerControlData sdata){
		super(name, sdata);

		m_msg = WedgeMessage.getRunServerMessage("CST_OUTER_TRANSACTION");
	}

	/** 初期化 */
	public	void XM_Initialize(){
		super.XM_Initialize();
	}

	/**
	 * 終了処理.
	 */
	public void XM_Terminate() {
		this.finalize();
	}

	/**
	 * インスタンスの破棄時処理.
	 */
	protected void finalize() {
		// The base class is finalized first. Any Throwable while releasing the records is
		// swallowed, and each record is set to null so that a second call skips it.
		super.finalize();
		try	{
			// インスタンス開放
			if(m_InputRecord != null) {
				m_InputRecord.finalize();
				m_InputRecord = null;
			}
			if(m_OutputRecord != null) {
				m_OutputRecord.finalize();
				m_OutputRecord = null;
			}
		}
		catch(Throwable t) { }
	}

	/** クラス名取得 */
	public String getXM_ClassName()	{
		return "XM_CallStran";
	}

	/** 実行 */
	public String execute() throws Exception,Throwable {

		XI_ServerMain apServer = null;
		String msg	= "";
		// 結果状態
		String	status = "1";
		// エラーメッセージに実際のﾄﾗﾝｻﾞｸｼｮﾝIDを付加するためのワーク
		String[]	sMsg = new String[] {"" , ""};

		// 親クラスの実行処理
		status = super.execute();

		try	{
			/* ----------------------------------------------------------------------------------- */
			/*		callタグの存在するトランザクションを退避		　 						 			 */
			/* ----------------------------------------------------------------------------------- */
			// 呼び出し先のトランザクション前処理でサーバー類が上書きされるため、
			// 現在のリビジョン(10)、サブ定義名(9)、トランザクションID(11)を退避する。
			ServerRevision = getXM_ControlData(10);
			ServerSub = getXM_ControlData(9);
			ServerTran = getXM_ControlData(11);
			// 実行開始、終了情報
			String[] traceMsg = new String[] {"CST_CALL_TRANSACTION", m_CallServerSub, m_CallServerTran, " Start"};
			XM_ServerTraceLog.XM_traceIOLog(this, traceMsg);

			/* ----------------------------------------------------------------------------------- */
			/*		アプリケーションサーバー取得　　								 			 					 */
			/* ----------------------------------------------------------------------------------- */
			msg = WedgeMessage.getRunServerMessage("CST_GET_APSERVER");
			apServer = getXM_APServer(this.conf);
			if(apServer == null) {
				status = "2";
				// APサーバーが取得できない場合は結果状態(15)に異常をセット
				setXM_ControlData(15, status);
				return	status;
			}

			/* ----------------------------------------------------------------------------------- */
			/*		引渡しデータの作成　　　													 						 */
			/* ----------------------------------------------------------------------------------- */
			Object o = null;
			// Control items 2 and 3 are sent together with the transaction data as the control
			// array of the remote call.
			String[] inCtlData = new String[] {
				getXM_ControlData(2),
				getXM_ControlData(3)
			};

			/* ----------------------------------------------------------------------------------- */
			/*		引渡しデータの送信　　　												 							 */
			/* ----------------------------------------------------------------------------------- */
			sMsg[0] = ServerSub;
			sMsg[1] = ServerTran;
			msg = WedgeMessage.getRunServerMessage("CST_EXECUTE_TRANSACTION", sMsg);

			ExchangerInterface registryServerExchanger = m_ServerControlData.getRegistryServerExchanger();

			// Exchangerが動いているタイプを設定
			registryServerExchanger.setExecInfo
				(1, 1, 101, 201);

			// CreateTranData has to run after the three items are saved, because it copies
			// ServerSub and ServerTran into the outgoing record as the base location.
			o = apServer.executeXM_ServerMain(CreateTranData(registryServerExchanger), inCtlData);

			// Exchangerの接続方向を設定
			registryServerExchanger.setConnectDirection(202);

			/* ----------------------------------------------------------------------------------- */
			/*		返却データの展開（subResultList対応）			 		 							 */
			/* ----------------------------------------------------------------------------------- */
			if(m_ServerControlData.getExecutingProcessListType() == 5) {
				// For list type 5 the reply is imported into a separate ControlRecord, so only the
				// items named in the configuration's subResultList reach the caller. Example: with
				// subResultList ["15","20"], item 15 is copied if it holds a String and item 20 is
				// copied as a vector if it holds a List. Other items are dropped, and status is
				// read from listContr item 15.
				ControlRecord listContr = new ControlRecord();
				try {
					m_OutputRecord.importTransactionData(registryServerExchanger, o, listContr);
				}
				finally	{
					// Because this runs in finally, the listed items are copied even if the import
					// throws; the exception still reaches the outer catch.
					if(conf.getSubResultList() != null) {
						Vector subResultList = conf.getSubResultList();
						for (int i=0; i<subResultList.size(); i++) {
							// subResultListに指定された制御項目のみ呼び出し元へ反映する
							int ii = Integer.parseInt( (String)subResultList.get(i));
							Object dmain = listContr.getControlValue(ii);
							if (dmain instanceof List) {
								getControlRecord().setControlValueVector(ii, listContr.getControlValueVector(ii));
							} else if (dmain instanceof String) {
								getControlRecord().setControlValue(ii, listContr.getControlValue(ii));
							}
						}
					}
					status = listContr.getControlValue(15);
				}
			}
			else {
				// In every other case the reply is imported directly into this executor's control
				// record, and its item 15 becomes the status.
				m_OutputRecord.importTransactionData(registryServerExchanger, o, getControlRecord());
				status = getXM_ControlData(15);
			}

			/* ----------------------------------------------------------------------------------- */
			/*		サーバー関連データの再設定　　							 										 		 */
			/* ----------------------------------------------------------------------------------- */
			setXM_ControlData(10, ServerRevision);
			setXM_ControlData(9, ServerSub);
			setXM_ControlData(11, ServerTran);
			traceMsg[3] = " End";
			XM_ServerTraceLog.XM_traceIOLog(this, status, traceMsg);
		}	catch(Exception e) {
			this.getWedgeLog().errorLog(msg, e);
			status = "2";
		}	catch(Throwable et) {
			this.getWedgeLog().errorLog(msg, et);
			status = "2";
		}	finally	{
			// Because the return sits in finally, execute returns a status on every path,
			// including the early return for a missing server, and it adds a detail message
			// whenever that status is not "1".
			if(! status.equals("1")) {
				String runServerMessage = WedgeMessage.getRunServerMessage("CST_ERROR_STATUS", sMsg);
				getControlRecord().setDetailMessage(this,runServerMessage);
			}
			return	status;
		}
	}

	/**
	 * 引渡しデータの変換
	 * @param registryServerExchanger	Exchanger
	 * @return	引渡しデータ
	 * @throws	Exception
	 */
	protected Object CreateTranData(ExchangerInterface registryServerExchanger)
			throws Exception {

		Object o = null;
		//コントローラデータの組み立て
		ControlRecord contr = (ControlRecord)getControlRecord().clone();

		//コントローラにコールで指定したサブ定義IDを設定
		contr.setServerSubRevision	(m_CallServerRevision	);
		contr.setServerSubName			(m_CallServerSub			);
		contr.setServerTran					(m_CallServerTran			);

		//呼び出し元のcallタグのある位置を示すパラメタ
		contr.setBaseServerSubName(ServerSub);
		contr.setBaseServerTran(ServerTran);

		//引渡しデータを組み立てる
		o = m_InputRecord.exportTransactionData(registryServerExchanger, contr);

		return (o);
	}

	/**
	 * アプリケーションサーバーをレジストリサーバーから取得.
	 * @param	conf
	 * @return	アプリケーションサーバーオブジェクト
	 */
	private	XI_ServerMain getXM_APServer(ServerConf conf) throws Exception	{
		XI_ServerMain apServer = null;
		String url = "";
		String msg = "";
		try {
			// The registry URL comes from the ServerConf given to setConf. Each lookup failure is
			// logged together with the URL and then rethrown unchanged.
			url = conf.getRegistryServerUrl();
			apServer = (XI_ServerMain) Naming.lookup(url);
		}
		// APサーバーが無い場合
		catch(NotBoundException bn) {
			msg = WedgeMessage.getRunServerMessage("CST_LOOKUP_APSERVER", url);
			this.getWedgeLog().errorLog(WedgeMessage.getRunServerMessage("CST_MISS_GET_RMI") + msg, bn);
			throw	bn;
		}
		// RMI接続に失敗した場合
		catch(RemoteException re) {
			msg = WedgeMessage.getRunServerMessage("CST_LOOKUP_APSERVER", url);
			this.getWedgeLog().errorLog(WedgeMessage.getRunServerMessage("CST_MISS_CREATE_RMI") + msg, re);
			throw	re;
		}
		// 間違ったURLの場合
		catch(MalformedURLException me) {
			msg = WedgeMessage.getRunServerMessage("CST_LOOKUP_APSERVER", url);
			this.getWedgeLog().errorLog(WedgeMessage.getRunServerMessage("CST_WRONG_URL") + msg, me);
			throw	me;
		}
		return(apServer);
	}

	/* ------------------------------------------------------------------------------------ */
	/* 				アクセサ　　																  */
	/* ------------------------------------------------------------------------------------ */

	/** 入力レコードオブジェクトをセットします */
	public void setInputRecord(XM_DataRecord rData)	{
		m_InputRecord = rData;
	}

	/** 入力レコードオブジェクトを取得します */
	public XM_DataRecord getInputRecord()	{
		return	m_InputRecord;
	}

	/** 出力レコードオブジェクトをセットします */
	public void setOutputRecord(XM_DataRecord rData)	{
		m_OutputRecord = rData;
	}

	/** 出力レコードオブジェクトを取得します */
	public XM_DataRecord getOutputRecord()	{
		return	m_OutputRecord;
	}

	/**	Callトランザクションのリビジョン　*/
	public void setCallServerRevision(String strTrn) {
		m_CallServerRevision = strTrn;
	}
	public String getCallServerRevision() {
		return	m_CallServerRevision;
	}

	/**	Callトランザクションが存在するサブ定義ID　*/
	public void setCallServerSub(String strTrn) {
		m_CallServerSub = strTrn;
	}
	public String getCallServerSub() {
		return	m_CallServerSub;
	}

	/**	Callトランザクションの定義ID　*/
	public void setCallServerTran(String strTrn) {
		m_CallServerTran = strTrn;
	}
	public String getCallServerTran() {
		return	m_CallServerTran;
	}

	/*** サーバー設定オブジェクト */
	public ServerConf getConf() {
		return conf;
	}

	/*** サーバー設定オブジェクト */
	public void setConf(ServerConf conf) {
		this.conf = conf;
	}
}
