/*
 * Sends a test transaction to the application server and runs server rules locally for debugging.
 * executeTransaction prefixes the caller's data with a control record and POSTs it as raw bytes to
 * the URL from ToolClientConf, returning the response as text. executeXM_Repository,
 * getXM_Transaction and getXM_SRule each build a WedgeDataManager and a WedgeTransactionManager,
 * run the "START" transaction, and leave the results in data managers held by this object.
 * executeXM_SRule instead loads a BusinessRuleInterface class by name and runs it in this JVM.
 * ServerSubName and serverTranPname, set by executeXM_Repository, are read by makeControlRecord,
 * so call executeXM_Repository before executeTransaction; terminate releases all managers.
 */
package jp.ne.melrodex.wedge.tool.client.test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeTransactionManager;
import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.debug.server.DEBUG_Function;
import jp.ne.melrodex.wedge.run.common.library.ClassLoadManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_DataManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerRule;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;

/**
 * EngineServerTransactionExecuter クラス<br/><br/>
 * Engine Serverを使用し、トランザクションを実行する<br/>
 * <br/>
 */
public class EngineServerTransactionExecuter
{
	/**
	 * Data Manager
	 */
	public WedgeDataManager m_WedgeDataManager;

	/**
	 * トランザクションマネージャ
	 */
	private WedgeTransactionManager m_WedgeTransactionManager;

	/**
	 * Transaction Info Data Manager
	 */
	public WedgeDataManager m_TranInfoDataManager;

	/**
	 * Rule Info Data Manager
	 */
	public WedgeDataManager m_RuleInfoDataManager;

	/**
	 * Debug Tool Conf
	 */
	public ToolClientConf conf = null;

	/**
	 * 選択したトランザクションレコード
	 */
	public WedgeDataRecord selectedTransaction = null;

	/** servletURL **/
	public String runServletUrl = "";

	/** SERVER SUB **/
	public String ServerSubName = "";

	/** SERVER SUB Pname **/
	public String serverTranPname = "";

	/**
	 * StranInputIterator
	 */
	private WedgeObjectIterator stranInputIterator = null;

	/**
	 * StranOutputIterator
	 */
	private WedgeObjectIterator stranOutputIterator = null;

	/** 送信データ **/
	private String inputString = "";

	/** 受信データ **/
	private String outputString = "";

	/** 出力カラム名 **/
	private String[] Out_name = null;

	/**
	 * ログに実行トレース情報を吐き出すか。<br/>
	 * 吐き出す場合にtrueセットしてください。<br/>
	 * default = false<br/>
	 */
	public boolean traceMode = false;

	/**
	 * WEDGE LOG
	 */
	public WedgeLogIf WedgeLog = null;


	/**
	 * コンストラクタ
	 * @param conf ToolClientConfインスタンス
	 */
	public EngineServerTransactionExecuter(ToolClientConf conf)
	{
		// Every data and transaction manager is created with this conf, and executeTransaction
		// reads the servlet URL from it on each call.
		this.conf = conf;
	}


	/**
	 * executeTransaction<BR>
	 * 通信処理<BR>
	 * <BR>
	 * @param strdata 送信データ
	 * @param fLog WedgeLog
	 * @param mode トレースモード
	 * @return 受信データ（エラー時は"ERROR !!!!"）
	 */
	public String executeTransaction(String strdata, WedgeLogIf fLog, boolean mode)
	{
		// traceMode must be stored before CreateInputData runs, because makeControlRecord reads it
		// to decide whether to set the trace slot.
		this.WedgeLog = fLog;
		// ステイタス  リターンコード
		String status = "";

		byte[] send = null;
		// Sized later to the reported content length so that the read loop can fill it in place.
		byte[] recv = null;
		// Local to each call, so the count of bytes read always starts at zero.
		int readsize = 0;
		this.traceMode = mode;
		// servletのURL取得
		runServletUrl = conf.getAppUrl();
		// データのパック
		inputString = CreateInputData(strdata);

		try
		{
			try
			{

				// byte --check Japanese language
				send = inputString.getBytes("UTF8");

				// URL呼び出しの準備
				URL url = new URL(runServletUrl);

				// URL呼び出し
				URLConnection connect = url.openConnection();

				// キャッシュ設定
				connect.setUseCaches(false);

				// POSTの場合は必須
				connect.setDoOutput(true);

				// Reading is needed because the response body becomes the return value.
				connect.setDoInput(true);

				// コンテントタイプの設定
				connect.setRequestProperty("Content-type", "application/octet-stream");
				// コンテントレングスの設定
				connect.setRequestProperty("Content-length", "" + send.length);
				// 引数を渡す
				DataOutputStream output = new DataOutputStream(connect.getOutputStream());

				// データを書き込む
				output.write(send);

				// フラッシュ
				output.flush();

				// クローズ
				output.close();

				// コンテントレングス
				int responseLen = connect.getContentLength();
				// A response with no body returns "".
				outputString = "";

				// コンテントレングスが１以上の場合に実行
				if (responseLen > 0)
				{
					// コンテントレングスのバイトを確保
					recv = new byte[responseLen];
					// 結果の読み込み
					DataInputStream respInput = new DataInputStream(connect.getInputStream());
					// 読み込み済みサイズがコンテントレングスより小さい間ループ
					while (readsize < recv.length)
					{
						// 結果を読み込む
						int n = respInput.read(recv, readsize, recv.length - readsize);
						// 読み込むデータがある
						if (n != -1)
							// 読み込み済みデータを増やす
							readsize = readsize + n;
						// 読み込むデータがない
						else
							// ループから抜け出す
							break;
					}

					// 結果をString型に変換
					outputString = new String(recv, 0, readsize, "UTF8");

					//////////
					// デバッグ用
					///////////
					// server　result
					File _output = new File("_" + "serverResult" + ".txt");
					FileOutputStream ftest = new FileOutputStream(_output);
					ftest.write(recv);
					ftest.flush();
					ftest.close();
					
					send = null;
					recv = null;

					// 読み込み中のInputStremを解放
					respInput.close();

				}
				// コンテントレングス不明（chunked）の場合は終端まで読み込む
				else if (responseLen < 0)
				{
					// A negative length means the server sent no length (for example a chunked
					// reply), so the stream is read to its end. A length of exactly zero matches
					// neither branch and leaves outputString as "".
					DataInputStream respInput = new DataInputStream(connect.getInputStream());
					outputString = new String(respInput.readAllBytes(), "UTF8");
					respInput.close();
				}
			}
			catch (Exception e)
			{
				// 例外スローのかわりにエラーステータスを返す
				e.printStackTrace();
				// Connection, write and read failures are all turned into this marker instead of
				// an exception, so callers must compare the result against it.
				return "ERROR !!!!";

			}
			finally
			{
				
				
			}
		}
		finally
		{
		}
		// Only the bytes actually received are decoded: if the length is 100 but the stream ends
		// after 60, the result holds those 60 bytes.
		return outputString;

	}

	/**
	 * コントロールレコード作成<BR>
	 * <BR>
	 * @return ctrlrec_beans コントロールレコード
	 */
	private String makeControlRecord()
	{

		// コントロールの生成
		XM_ControlRecord ctrlrec_beans = new XM_ControlRecord(null);

		// Slot 0 identifies the sender; slots 9 and 11 carry the names stored by
		// executeXM_Repository, which are still "" if it has not been called.
		ctrlrec_beans.setXM_ControlData(0, "TOOLCLIENT");

		ctrlrec_beans.setXM_ControlData(9, ServerSubName);

		ctrlrec_beans.setXM_ControlData(11, serverTranPname);

		// Slot 15 is always "1" in packets built here.
		ctrlrec_beans.setXM_ControlData(15, "1");

		// Slot 14 is set only in trace mode; otherwise it keeps whatever XM_ControlRecord sets by
		// default.
		if (traceMode)	ctrlrec_beans.setXM_ControlData(14, "ON");

		// The serialized control record always comes first in the packet sent to the servlet.
		return (ctrlrec_beans.XM_toString());
	}

	/**
	 * データをpackする<BR>
	 * <BR>
	 * @param strdata 送信データ
	 * @return String パックデータ
	 */
	public String CreateInputData(String strdata)
	{
		String txdata = "";

		txdata = makeControlRecord();

		// For null or "" input the packet is the control record alone; for "ABC" it is the control
		// record followed directly by "ABC", with no separator.
		if (strdata != null && !strdata.equals(""))
		{
			txdata = txdata + strdata;
		}

		return txdata;
	}

	/**
	 * サーバトランザクションレコード情報取得<BR>
	 * 指定されたサーバトランザクションの入力レコード及び出力レコード情報を取得する
	 *
	 * @param xmTran 対象サブ名
	 * @param serverTranpname 実行するサーバトランザクション名
	 * @return ステイタス 1:正常<BR>
	 * 	       それ以外:トランザクション実行エラー
	 * @exception Exception トランザクション実行でエラーが発生したときにスローされる。
	 */
	public String executeXM_Repository(String xmTran, String serverTranpname) throws Exception
	{
		// クライアント名
		ServerSubName = xmTran;

		// 実行するサーバトランザクション
		serverTranPname = serverTranpname;

		// トランザクション実行
		String status = executeXM_Transaction(xmTran);

		// 失敗の場合はエラー
		if (!status.equals("1"))
			return status;

		// ステイタス
		status = "1";

		String errmsg = "";

		try
		{
			try
			{
				String[] names = { "PHYSICAL_NAME" };
				String[] values = { serverTranpname };

				// サーバトランザクションを取得
				WedgeRecord list = m_WedgeDataManager.getObject("WEDGE_XM_SERVER", "CS_STRAN");

				// Filters the CS_STRAN records by PHYSICAL_NAME and takes the first match.
				WedgeDataRecord stranPname = (WedgeDataRecord) list.getObject(names, values).getObject(0);

				// No match builds the DEE0005 message, passing null rather than "" when the
				// requested name is empty.
				if (stranPname == null)
				{
					if (serverTranpname.equals(""))
					{
						errmsg = WedgeMessage.getDebugToolMessage("DEE0005", null);
					}else{
						errmsg = WedgeMessage.getDebugToolMessage("DEE0005", serverTranpname);
					}
			
					// This is caught just below, where it is printed and status "2" is returned.
					throw new Exception(errmsg);
				}

				// トランザクションレコード
				selectedTransaction = stranPname;

				// パラメタセット
				names = new String[] { "SERVERTRANSACTION_ID" };

				// サーバトランザクションID取得
				String id = selectedTransaction.getObject("ID").getValue();

				// The transaction's ID is the key for both the input and the output record lookups
				// below.
				values = new String[] { id };

				// 入力レコード及び出力レコードの作成
				// インプットレコード作成
				WedgeRecord stranInputList = m_WedgeDataManager.getObject("WEDGE_XM_SERVER", "CS_STRAN_IN_RECORD");

				// If the lookup fails before this point, both iterator fields keep their values
				// from the previous call.
				stranInputIterator = stranInputList.getObject(names, values);

				// アウトプットレコード作成
				WedgeRecord stranOutputList = m_WedgeDataManager.getObject("WEDGE_XM_SERVER", "CS_STRAN_OUT_RECORD");

				stranOutputIterator = stranOutputList.getObject(names, values);

			}

			catch (Exception e)
			{
				// エラー出力
				e.printStackTrace();
				// Lookup failures become status "2"; failures inside executeXM_Transaction are not
				// caught here and reach the caller as exceptions.
				status = "2";

			}
			finally
			{
			}
		}
		finally
		{
		}
		return status;
	}

	/**
	 * executeXM_Transaction<BR>
	 * 通信処理<BR>
	 * <BR>
	 * @param xmTran 実行サブ名
	 * @return ステイタス 1:正常<BR>
	 * 	                   2:トランザクション実行エラー
	 * @exception Exception executeXM_Transaction実行処理<BR>
	 * 	                    executeXM_Repositoryへ通知する。
	 */
	private String executeXM_Transaction(String xmTran) throws Exception
	{
		String status = "";

		try
		{
			// Wedge Data
			m_WedgeDataManager = new WedgeDataManager(conf);

			// Each call replaces m_WedgeDataManager with a new manager, so earlier query results
			// are no longer reachable through this field.
			m_WedgeDataManager.Initialize(xmTran);

			String accessLogMessage = "***  TestServerTransaction WedgeDataManager WEDGE_XM_PROGRAM ADD  ***";

			m_WedgeDataManager.addXML("WEDGE_XM_PROGRAM.WDG");

			// XML版管理用ファイルの場合XMLを設定する
			m_WedgeDataManager.addXML("WEDGE_XM_SERVER.WDG");

			// トランザクションマネージャ作成
			m_WedgeTransactionManager = new WedgeTransactionManager(conf);

			// The transaction manager writes into this same data manager, which
			// executeXM_Repository then queries for CS_STRAN records.
			m_WedgeTransactionManager.setDataManager(m_WedgeDataManager);

			m_WedgeTransactionManager.setXML("WEDGE_XM_SERVER.WDG");

			// ログインID設定 現在は使用していない
			m_WedgeTransactionManager.setLoginId("dummy");

			// サーバー・トランザクション名設定・実行
			// WEDGE_XM_PROGRAM
			// サーバー・トランザクション名
			m_WedgeDataManager.getObject("WEDGE_XM_PROGRAM", "PROGRAM_NAME").append().getObject("PROGRAM_NAME").setValue(xmTran);

			// トランザクション実行
			status = m_WedgeTransactionManager.executeTransaction("START");

			// Any status other than "1" is reported as "2", so the server's own code is not passed
			// on.
			if (!status.equals("1"))
			{
				status = "2";

				return status;
			}
		}
		catch (Exception e)
		{
			System.out.println(WedgeMessage.getDebugToolMessage("DEE0006") + "/n");
			
			// Rethrown after printing, unlike getXM_Transaction and getXM_SRule, which return "2"
			// instead.
			throw e;
		}
		finally
		{
		}
		return status;
	}

	/**
	 * 処理終了<BR>
	 * 各クラスの参照を解除<BR>
	 * <BR>
	 */
	public void terminate()
	{
		// Wedgeデータマネージャ終了
		if (m_WedgeDataManager != null)
		{
			// Each manager is terminated only if one was created, then nulled, so terminate can
			// run again without error.
			m_WedgeDataManager.Terminate();
		}

		// トランザクションマネージャ終了
		if (m_WedgeTransactionManager != null)
		{
			m_WedgeTransactionManager.Terminate();
		}

		// 参照解除
		m_WedgeDataManager = null;
		m_WedgeTransactionManager = null;

		if (m_TranInfoDataManager != null)
		{
			m_TranInfoDataManager.Terminate();
		}
		if (m_RuleInfoDataManager != null)
		{
			m_RuleInfoDataManager.Terminate();
		}
		m_TranInfoDataManager = null;
		m_RuleInfoDataManager = null;

		// After this, the getters return null and the name fields are null until
		// executeXM_Repository sets them again.
		runServletUrl = null;
		ServerSubName = null;
		serverTranPname = null;
		inputString = null;
		outputString = null;
		Out_name = null;
		stranInputIterator = null;
		stranOutputIterator = null;
		selectedTransaction = null;
		this.WedgeLog = null;

	}

	/**
	 * 指定されたServerTransactionからトランザクション情報を取得する<br>
	 * <br>
	 * @param xmTran プログラム名
	 * @return ステータス 1:正常 2:エラー
	 * @exception Exception getXM_Transaction
	 */
	public String getXM_Transaction(String xmTran) throws Exception
	{
		// ステイタス
		String status = "";
		String physicalName_debug = "";
		try
		{
			// Wedge Data
			m_TranInfoDataManager = new WedgeDataManager(conf);

			// The results stay in m_TranInfoDataManager; the transaction manager is local and is
			// dropped when the method returns.
			m_TranInfoDataManager.Initialize(xmTran);

			String accessLog = "***  TestServerTransaction WedgeDataManager WEDGE_XM_PROGRAMDEBUG ADD  ***";


			// サービスInfo管理
			m_TranInfoDataManager.addXML("WEDGE_XM_PROGRAM.WDG");

			// Tool Client管理
			m_TranInfoDataManager.addXML("WEDGE_XM_SERVERDEBUG.WDG");

			// トランザクションマネージャ作成
			WedgeTransactionManager transManager = new WedgeTransactionManager(conf);

			// ログインID設定 現在は使用していない
			transManager.setLoginId("dummy");

			transManager.setDataManager(m_TranInfoDataManager);

			// XML版管理用ファイルの場合XMLを設定する
			transManager.setXML("WEDGE_XM_SERVERDEBUG.WDG");

			// サーバー・トランザクション名設定・実行
			// サーバー・トランザクション名

			m_TranInfoDataManager.getObject("WEDGE_XM_PROGRAM", "PROGRAM_NAME").append().getObject("PROGRAM_NAME").setValue(xmTran);


			// トランザクション実行
			status = transManager.executeTransaction("START");
			if (!status.equals("1"))
			{
				status = "2";
				return status;
			}
		}
		catch (Exception e)
		{
			System.out.println(WedgeMessage.getDebugToolMessage("DEE0007")+ "/n");

			// Every exception here is swallowed and reported as status "2".
			status = "2";

			return status;
		}
		finally
		{
		}

		return status;
	}

	/**
	 * ServerRule情報取得<BR>
	 *  指定された文字列を含むパッケージのServerRule情報を取得する
	 *
	 * @param xmTran プログラム名
	 * @param str 検索文字列
	 * @return ステイタス 1:正常 2:エラー
	 * @exception  Exception getXM_SRule
	 */
	public String getXM_SRule(String xmTran, String str) throws Exception
	{
		// ステイタス
		String status = "";

		try
		{
			try
			{
				// Wedge Data
				m_RuleInfoDataManager = new WedgeDataManager(conf);

				// The results stay in m_RuleInfoDataManager for the caller to read after a "1"
				// status.
				m_RuleInfoDataManager.Initialize(xmTran);

				String accessLog = "***  TestServerTransaction WedgeDataManager WEDGE_XM_PROGRAMDEBUG ADD  ***";



				// サービスInfo管理
				m_RuleInfoDataManager.addXML("WEDGE_XM_SRULEDEBUG.WDG");

				// トランザクションマネージャ作成
				WedgeTransactionManager transManager = new WedgeTransactionManager(conf);

				transManager.setDataManager(m_RuleInfoDataManager);

				// XML版管理用ファイルの場合XMLを設定する
				transManager.setXML("WEDGE_XM_SRULEDEBUG.WDG");


				// カラムを設定
				m_RuleInfoDataManager.getObject("WEDGE_XM_SRULEDEBUG", "SELECT_PACKAGE").append().getObject("STRING").setValue("%" + str + "%");

				// ログインID設定 現在は使用していない
				transManager.setLoginId("dummy");
				// トランザクション実行
				status = transManager.executeTransaction("START");
				if (!status.equals("1"))
				{
					status = "2";
					return status;
				}

			}
			catch (Exception e)
			{
				System.out.println(WedgeMessage.getDebugToolMessage("DEE0008")+ "/n");

				// As in getXM_Transaction, failures return "2" rather than propagating, even
				// though the method declares Exception.
				status = "2";
				return status;
			}
			finally
			{
			}
		}
		finally
		{
		}

		return status;
	}

	/**
	 * SRuleの実行<BR>
	 * 指定されたServerRuleの実行処理を行う。<BR>
	 * 実行に必要とするすべてのデータは引数を渡す<BR>
	 * <BR>
	 * @param xmTran 実行クラス名
	 * @param txdata インプットレコード
	 * @param rxdata アウトプットレコード
	 * @param paramData パラメータセット
	 * @param traceFlg トレースフラグ
	 * @exception Exception executeXM_SRule実行処理
	 * @exception Throwable executeXM_SRule呼び出し元へ通知する。
	 * @return 実行結果メッセージ
	 */
	public String executeXM_SRule(String xmTran, HashVector txdata, HashVector rxdata, String paramData, String traceFlg) throws Exception, Throwable
	{
		// ステイタス
		String status = "";

		BusinessRuleInterface brule = null;

		ClassLoadManager clm = null;

		try
		{
			// Control data is built from DEBUG_Function's static log and server configuration.
			XM_ServerControlData controlData = new XM_ServerControlData(DEBUG_Function.wedgeLog,DEBUG_Function.apServerConf);

			controlData.setXM_ControlRecord(new XM_ControlRecord(DEBUG_Function.wedgeLog));

			clm = controlData.getClassLoadManager();

			// Without a class loader from the control data, the rule is loaded through
			// Class.forName, so xmTran must be a fully qualified class name that implements
			// BusinessRuleInterface and has an accessible no-argument constructor.
			if (clm == null)
				brule = (BusinessRuleInterface) Class.forName(xmTran).newInstance();
			else
				brule = (BusinessRuleInterface) clm.loadClass(xmTran).newInstance();

			// traceFlg must not be null; only the exact string "ON" turns tracing on.
			if(traceFlg.equals("ON"))
			{
				//デバッグ用トレースログの設定
				controlData.setXM_ControlData(14, "ON");
				controlData.setXM_ControlData(9, xmTran);

				//デバッグ用ロガーの設定
				XM_ServerTraceLog.WedgeLog = new WedgeLog2();
				// Replaces the static XM_ServerTraceLog.WedgeLog, which every rule in this JVM
				// shares, and writes to a "logs/" folder relative to the working directory.
				String logPath = "logs/";

				XM_ServerTraceLog.WedgeLog.setServerSubTraceLogHome(logPath);
				XM_ServerTraceLog.WedgeLog.setErrorLogFileName(logPath + "rule_debug_error.log");
				XM_ServerTraceLog.WedgeLog.setWarningLogFileName(logPath + "rule_debug_warning.log");
				XM_ServerTraceLog.WedgeLog.setInformationLogFileName(logPath + "rule_debug_information.log");
			}

			// srule and brule each hold a reference to the other, and both use the same
			// controlData.
			XM_ServerRule srule = new XM_ServerRule("DEBUG");

			srule.setXM_ClassName(xmTran);

			srule.setXM_ServerControlData(controlData);

			srule.setRule(brule);

			// The fixed "DEBUG" identifiers stand in for the repository values a deployed rule
			// would carry.
			brule.setId("DEBUG");
			
			brule.setLogicalName("DEBUG");
			
			brule.setPhysicalName("DEBUG");
			
			//実行に必要なデータ郡をruleに設定する
			brule.setInRecord(txdata);
			
			brule.setOutRecord(rxdata);

			brule.setRuleParameter(paramData);

			brule.setControlRecord(controlData);

			// If getXM_DataManager returns anything other than an XM_DataManager, this cast fails
			// and the exception is rethrown below.
			brule.setServerData((XM_DataManager) controlData.getXM_DataManager());

			// サーバ実行
			status = srule.executeXM_Server();

			// メッセージ作成

			StringBuffer errMessage = new StringBuffer();
			// A status other than "1" adds an error line before the summary, but the method still
			// returns normally.
			if (!status.equals("1"))
			{
				errMessage.append(WedgeMessage.getDebugToolMessage("DEE0004") + "\n");
			}
			

			
			errMessage.append(WedgeMessage.getDebugToolMessage("DEI0002")+ status + "\n");
			
			errMessage.append(WedgeMessage.getDebugToolMessage("DEI0003")+ brule.getServerMessage() + "\n");
			
			// Control data slot 38 is reported as is.
			errMessage.append(WedgeMessage.getDebugToolMessage("DEI0004")+ controlData.getXM_ControlData(38) + "\n");
			
			errMessage.append(WedgeMessage.getDebugToolMessage("DEI0005")+ controlData.getExecuteParameter() + "\n");
			
			// The SQL line is added only when the rule reports non-empty SQL.
			if (srule.getRuleSQL() != null && !srule.getRuleSQL().equals(""))
			{
				errMessage.append(WedgeMessage.getDebugToolMessage("DEI0006") + srule.getRuleSQL() + "\n");
			
			}

			// Returns one entry per line, each ending in "\n".
			return errMessage.toString();
		}
		catch (Exception e)
		{
			System.out.println(WedgeMessage.getDebugToolMessage("DEE0008") + " /n");
			System.out.println(e.toString());
			// Only Exceptions are printed before the rethrow; Errors pass straight through under
			// the declared Throwable.
			throw e;
		}
		
	}

	/**
	 * コントロールレコードよりエラーメッセージ取得<BR>
	 *
	 * <BR>
	 * @return String エラーメッセージ
	 */
	public String getControlErrMessage()
	{
		// Needs m_WedgeDataManager from executeXM_Repository, without a later terminate; reads
		// "exceptionmessage" from the first control record object.
		return (m_WedgeDataManager.getControlRecord().firstObject().getObject("exceptionmessage").getValue());
	}

	/**
	 * カラム名を返す<BR>
	 *
	 * <BR>
	 * @return String カラム名
	 */
	public String[] getOutColName()
	{
		return Out_name;
	}

	/**
	 * インプットレコードを返す<BR>
	 *
	 * <BR>
	 * @return WedgeObjectIterator
	 */
	public WedgeObjectIterator getStranInputIterator()
	{
		// Null until executeXM_Repository reaches the record lookup, and again after terminate.
		return stranInputIterator;
	}

	/**
	 * アウトプットレコードを返す<BR>
	 *
	 * <BR>
	 * @return WedgeObjectIterator
	 */
	public WedgeObjectIterator getStranOutputIterator()
	{
		return stranOutputIterator;
	}
}
