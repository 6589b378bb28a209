/*
 * Test servlet that runs one DC request end to end. init loads the configuration, the log targets
 * and the exchanger classes into fields shared by all requests. Each request reads the client
 * buffer through a new registry exchanger, parses a control record and the input items, and builds
 * DB server objects and a DcExecuter. It runs the executer between a start controller and either
 * an end or an abort controller. The output record and control record are then written back
 * through the same exchanger, while failures are logged and answered with an error reply built
 * from the client buffer.
 */
package jp.ne.melrodex.wedge.run.servlet.test;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.common.refer.ReferToHttpServletRequest;
import jp.ne.melrodex.wedge.run.common.refer.ReferToHttpServletResponse;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.interfaces.DbServerObjectConfInterface;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.server.control.GeterDbServerObject;
import jp.ne.melrodex.wedge.run.server.executer.AbortEndDbTransactionControler;
import jp.ne.melrodex.wedge.run.server.executer.DcExecuter;
import jp.ne.melrodex.wedge.run.server.executer.EndDbTransactionControler;
import jp.ne.melrodex.wedge.run.server.executer.StartDbTransactionControler;

/**
 * DataControllerTestのサーブレット処理を行います。
 */
public class DLCPTest extends HttpServlet {
	
	/**
	 * コンソールログ出力ファイル名
	 */
	public static String errLogFile = null;
	
	/**
	 * Both default paths are resolved against the web application with getRealPath in init.
	 */
	private final static String defaultLogFileName =
		"/WEB-INF/logs/DataControllerTest.log";
	private final static String defaultConfigFileName =
		"/WEB-INF/conf/DataControllerTest.wdg";
	
	/**
	 * DCサーバーの構成定義データ
	 */
	public static DLCPTestConf conf = null;
	
	/**
	 * DCサーバーのログファイルオブジェクト
	 */
	public static WedgeLog2 wedgeLog = new WedgeLog2(".dctest");
	/**
	 * 絶対／相対パスを直す為にServletContextのgetRealPath()を使う 
	 * 解決すべき相対パスを取得し、従来の絶対パスをこれに置換する
	 */
	private final Properties configDefaultMacroProperty =
		new Properties();
	/**
	 * exchangerName comes from the conf. exchangerClass is loaded in init, or loaded later by
	 * getExchangerClass if init left it null.
	 */
	private String exchangerName = null;
	private Class exchangerClass = null;
	// サーバー固有のエクスチェンジャーのマップ
	// (キー、エクスチェンジャークラス)
	private HashMap dbServerExchangerClass = null;
	
	/**
	 * サーブレット・コンテナ・システム起動時の初期化処理を行います。
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		ServletContext context = getServletContext();
		
		try {
			
			// ServletContextを用いて絶対パスを使用する
			wedgeLog.setLogFileName(
				context.getRealPath(defaultLogFileName));
			conf = new DLCPTestConf();
			
			conf.getConfigFileName();
			// ServletConfigで設定された値をConfの設定に用いる
			String confName = null;
			// A missing or empty "conf" init parameter falls back to the default file under
			// WEB-INF.
			if ((config.getInitParameter("conf") != null) &&
				(config.getInitParameter("conf").length() > 0)) {
				confName = config.getInitParameter("conf");
			}
			else {
				confName = context.getRealPath(defaultConfigFileName);
			}
			conf.setConfigFileName(confName);
			log("Configuration file=" + confName);
			
			String realpath = context.getRealPath("WEB-INF");
			// The @@ServletPath macro expands to the real WEB-INF path plus a trailing slash, and
			// it is registered before load() reads the file.
			configDefaultMacroProperty.put(
				"@@ServletPath",
				realpath + '/');
			conf.setDefaultOptionalMacro(configDefaultMacroProperty);
			conf.load();
			
			wedgeLog.setServerSubTraceLogHome(conf.getLogPath());
			wedgeLog.setErrorLogFileName(conf.getErrorLogFileName());
			wedgeLog.setWarningLogFileName(conf.getWarningLogFileName());
			wedgeLog.setInformationLogFileName(conf.getInformationLogFileName());
			
			XM_ServerTraceLog.setWedgeLog(wedgeLog);
			XM_ServerTraceLog.setConf(conf);
			jp.ne.melrodex.wedge.run.data.Idata.setListClass(conf.getIdataListClassName());
			// フレームワークのエクスチェンジャークラスの場所
			exchangerName = conf.getRegistryExchanger();
			// エクスチェンジャークラスのロード
			exchangerClass = Class.forName(exchangerName);
			// serverId 毎のエクスチェンジャーを読み込む
			// key:レジストリーサーバーを自動引用するためのキーワード
			// value:ExchangerClass
			dbServerExchangerClass = new HashMap();
			HashMap serverExchangerList
				= conf.getRunDBServerExchangerProperties();
			// Each entry maps a server key to a class name. A class that fails to load ends the
			// loop, leaving the map partly filled and later entries unloaded.
			for (Iterator it = serverExchangerList.keySet().iterator();
				it.hasNext(); ) {
				String sid = (String)it.next();
				Class sClass = Class.forName(
					(String)serverExchangerList.get(sid));
				dbServerExchangerClass.put(sid, sClass);
			}
		}
		catch (Throwable e) {
			
			// Errors are logged and swallowed, so the servlet still starts, with conf,
			// exchangerClass or the server map possibly null or partial for later requests.
			log("[Error] Configuration file load error:" + e.toString());
			wedgeLog.errorLog("[Error] Configuration file load error", e);
			e.printStackTrace();
		}
	}
	
	/**
	 * ログ出力先を設定し、サービス処理本体を呼び出します。
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		try {
			
			// Log targets are set from the conf on every request. If init left conf null, this
			// throws, and the error is only logged, with no response written.
			wedgeLog.setServerSubTraceLogHome(conf.getLogPath());
			wedgeLog.setErrorLogFileName(conf.getErrorLogFileName());
			wedgeLog.setWarningLogFileName(conf.getWarningLogFileName());
			wedgeLog.setInformationLogFileName(conf.getInformationLogFileName());
			this._service(request,response);
		}
		catch (Exception ew) {
			
			ew.printStackTrace();
			wedgeLog.errorLog(ew.getMessage(),ew);
		}
		catch (Throwable th) {
			
			th.printStackTrace();
			wedgeLog.errorLog(th.getMessage(),th);
		}
	}
	
	/**
	 * サービス処理本体を行います。
	 */
	public void _service(HttpServletRequest request, HttpServletResponse response) throws Exception, Throwable {
		
		ControlRecord ctrlRec = null;
		String ipAddress_G = request.getRemoteAddr();
		String webServerAddress = request.getRemoteHost();
		// This flag stays true on success and on the inner error path. Only the outer catch blocks
		// set it false, which makes finally send the error reply.
		boolean singleTransaction = true;
		String location = "";
		
		Object buffFromClient = null;
		DcExecuter dcExecuter = null;
		
		// クライアントとの通信対応クラス
		ExchangerInterface exchanger = null;
		
		XM_ServerControlData ctrlData = null;
		try {
			
			singleTransaction = true;
			location = "DLCPTest CreateExchanger";
			
			// exchangerClass is null only if init failed before loading it; getExchangerClass then
			// retries under the instance lock.
			if (exchangerClass == null) getExchangerClass();
			
			exchanger = (ExchangerInterface) exchangerClass.newInstance();
			
			location = "DLCPTest service get data from client";
			
			ReferToHttpServletRequest reqRef = new ReferToHttpServletRequest(request);
			exchanger.setExecInfo(9, 0, 102, 201);
			
			buffFromClient = exchanger.readInputStream(reqRef);
			
			// The control record is parsed from the client buffer, tagged with the caller's
			// addresses, and starts at server status "2". A status of "1" after execution selects
			// commit.
			ctrlRec = makeControlRecord(exchanger,
				buffFromClient,
				ipAddress_G,
				webServerAddress,
				location);
			
			// Failures while building the server objects or the inputs are answered here with an
			// error reply and a return, before any transaction starts. The finally block still
			// releases the resources.
			try {
				
				ctrlData = new XM_ServerControlData(wedgeLog);
				
				ctrlData.setControlRecord(ctrlRec);
				ctrlData.setRegistryServerExchanger(exchanger);
				GeterDbServerObject dbServerObejctGeter =
					new GeterDbServerObject(ctrlData);
				// DBサーバーの定義とエクスチェンジャークラスのマップからDBサーバーオブジェクトを取得する
				dbServerObejctGeter.getDbServer(
					((DbServerObjectConfInterface) conf).runDBServerProperties(),
					dbServerExchangerClass);
				
				ctrlData.setXM_DBServerMains(
					dbServerObejctGeter.getDBServerObjects());
				ctrlData.setXM_DBServerExchangers(
					dbServerObejctGeter.getDBServerExchangers());
				// パラメータの設定
				dcExecuter = new DcExecuter("DC_TEST", ctrlData);
				
				// Only the first connection value is used as the connection name; an empty list
				// throws and takes the inner error path.
				dcExecuter.setConnectDB((String) ctrlRec.getConnectionValues().get(0));
				dcExecuter.setDlcpSql(ctrlRec.getServerParameter());
				dcExecuter.setDcClass(ctrlRec.getDcClass());
				dcExecuter.setInputRecord(makeDataRecord(ctrlRec.getDbTransferClassIn()));
				dcExecuter.setOutputRecord(makeDataRecord(ctrlRec.getDbTransferClassOut()));
				
				// クライアントから受け取ったバッファをExchangerを使用してデータを取得する
				List idataList = exchanger.parseIdataRecord(
					buffFromClient,
					false);
				
				// Input items are matched by position: parsed Idata i fills the XM_Data created
				// for transfer class i.
				for (int i = 0; i < idataList.size(); i++) {
					
					XM_Data xmData = (XM_Data) dcExecuter.getInputRecord().get(i);
					Idata recidata = (Idata) idataList.get(i);
					xmData.importList(recidata.getList());
					xmData.setItemType(recidata.getItemType());
				}
			}
			
			catch (Exception ew) {
				
				wedgeLog.errorLog(ctrlRec,ew);
				putXM_ErrorMessage(response,exchanger,ctrlRec,buffFromClient);
				return;
			}
			catch (Throwable th) {
				
				wedgeLog.errorLog(ctrlRec,th);
				putXM_ErrorMessage(response,exchanger,ctrlRec,buffFromClient);
				return;
			}
			
			location = "DLCPTest service execute \n";
			
			StartDbTransactionControler startTrans =
				new StartDbTransactionControler(conf);
			EndDbTransactionControler endTrans =
				new EndDbTransactionControler(conf);
			AbortEndDbTransactionControler abortEndTrans =
				new AbortEndDbTransactionControler(conf);
			
			// 事前にトランザクション（コネクション）の取得をここで動作させておく
			startTrans.execute(ctrlData);
			// If execution throws, the abort controller rolls back, and any failure of its own is
			// only logged. The original error is then rethrown to the outer handlers, which send
			// the error reply.
			try {
				buffFromClient = dcExecuter.execute();
			}
			catch (Throwable e) {
				// ロールバックする
				wedgeLog.errorLog("Execute DcExecuter Exception",e);
				try {
					abortEndTrans.execute(ctrlData);
				}
				catch (Exception endTransE) {
					wedgeLog.errorLog(
						"Execute AbortEndDbTransaction Exception",
						endTransE);
				}
				throw e;
			}
			
			if (ctrlRec.getServerStatus().equals("1")) {
				
				endTrans.execute(ctrlData);
			}
			else {
				
				// エラーが起こったので元のコントロールレコードを保持しておく
				ControlRecord temp = ctrlRec;
				// 複製したコントロールレコードでロールバックする
				ControlRecord copy = (ControlRecord) ctrlRec.clone();
				ctrlData.setControlRecord(copy);
				abortEndTrans.execute(ctrlData);
				
				// ロールバックした後のステータスで採用するコントロールレコードを決める
				if (copy.getServerStatus().equals("1")) {
					
					ctrlData.setControlRecord(temp);
				}
				else {
					
					ctrlRec = copy;
				}
			}
			location = "DLCPTest service put data to client \n";
			
			// Direction code 202 is set before createObject on both the normal reply and the error
			// reply.
			exchanger.setConnectDirection(202);
			
			buffFromClient = exchanger.createObject(
				dcExecuter.getOutputRecord(),
				ctrlRec);
			
			ReferToHttpServletResponse resRef =
				new ReferToHttpServletResponse(response);
			exchanger.writeOutputStream(buffFromClient,resRef);
		}
		catch (IOException ew) {
			
			singleTransaction = false;
			location += " DLCPTest service IOException";
			if (ctrlRec == null) ctrlRec = new ControlRecord();
			ctrlRec.setServerMessage(location);
			wedgeLog.errorLog(ctrlRec,ew);
			throw ew;
		}
		catch (Exception ew) {
			
			singleTransaction = false;
			location += " DLCPTest service Exception";
			if (ctrlRec == null) ctrlRec = new ControlRecord();
			ctrlRec.setServerMessage(location);
			wedgeLog.errorLog(ctrlRec,ew);
			throw ew;
		}
		catch (Throwable th) {
			
			singleTransaction = false;
			location += " DLCPTest service Throwable";
			if (ctrlRec == null) ctrlRec = new ControlRecord();
			ctrlRec.setServerMessage(location);
			wedgeLog.errorLog(ctrlRec,th);
			throw th;
		}
		finally {
			
			// The inner error path has already replied and returned with the flag still true, so
			// no second reply is sent for it.
			if (!singleTransaction) {
				
				String logMsg = "DLCPTestにてエラーが発生しました。 " +
					"詳細はｌogを参照してください。 " + "\n" + location;
				if (ctrlRec == null) ctrlRec = new ControlRecord();
				ctrlRec.setServerMessage(logMsg);
				
				putXM_ErrorMessage(response,exchanger,ctrlRec,buffFromClient);
			}
			
			// Cleanup runs on every path. XM_Terminate is called only on objects that were
			// actually created.
			if (ctrlData != null) ctrlData.XM_Terminate();
			exchanger = null;
			ctrlRec = null;
			buffFromClient = null;
			if (dcExecuter != null) dcExecuter.XM_Terminate();
			dcExecuter = null;
		}
	}
	
	/**
	 * クライアントに対してエラーメッセージを返送します。
	 */
	public void putXM_ErrorMessage(HttpServletResponse response,
		ExchangerInterface exchanger,
		ControlRecord ctrlRec,
		Object buffFromClient)
		throws Exception {
		
		try {
			
			// The error reply echoes the client's own parsed input items, not any executer output,
			// together with the given control record carrying the message.
			List idataList = exchanger.parseIdataRecord(
				buffFromClient,
				false);
			
			exchanger.setConnectDirection(202);
			
			buffFromClient = exchanger.createObject(
				idataList,
				ctrlRec);
			
			exchanger.writeOutputStream(buffFromClient,new ReferToHttpServletResponse(response));
		}
		catch (Exception e) {
			
			// A failure here is logged and rethrown; when raised from _service's finally block, it
			// replaces any exception already propagating.
			ctrlRec.setDetailMessage("DLCPTest putXM_ErrorMessage Exception ");
			wedgeLog.errorLog(ctrlRec,e);
			throw e;
		}
	}
	
	/**
	 * ControlDataの生成をします。
	 */
	private ControlRecord makeControlRecord(ExchangerInterface exchanger,
		Object buffFromClient,
		String ipAddress_G,
		String webServerAddress,
		String location)
		throws Exception, Throwable {
		
		ControlRecord ctrlRec = null;
		ctrlRec = new ControlRecord();
		exchanger.parseControlRecord(buffFromClient,ctrlRec);
		ctrlRec.setIpAddress_G(ipAddress_G);
		ctrlRec.setWebServerIpAddress(webServerAddress);
		ctrlRec.setServerStatus("2");
		ctrlRec.setDetailMessage(location);
		
		return ctrlRec;
	}
	
	/**
	 * 転送クラス名のリストから XM_DataRecord を生成する
	 */
	private XM_DataRecord makeDataRecord(List dbTransferClassList) throws Exception, Throwable {
		
		XM_DataRecord xm_DataRecord = null;
		try {
			
			// Each transfer class name gets an XM_Data keyed by position ("Item_0", "Item_1", and
			// so on). Errors are logged and what was built so far is returned, so a null list
			// yields an empty record.
			xm_DataRecord = new XM_DataRecord();
			for (int i = 0; i < dbTransferClassList.size(); i++) {
				
				String key = "Item_" + i;
				XM_Data xm_Data = new XM_Data(key,key);
				
				xm_Data.setXM_DbTransferClass((String) dbTransferClassList.get(i));
				
				xm_DataRecord.add(xm_Data);
			}
		}
		catch (Throwable e) {
			
			wedgeLog.errorLog("DLCPTest Error",e);
		}
		return xm_DataRecord;
	}
	
	/**
	 * The check is repeated under the instance lock, so a class already loaded by another thread
	 * is kept. A missing or empty exchanger name throws with the configured message; otherwise the
	 * class is loaded.
	 */
	private synchronized void getExchangerClass() throws ClassNotFoundException {
		
		if (exchangerClass != null) return;
		
		// エクスチェンジャーの取得
		if (exchangerName == null || exchangerName.length() == 0) {
			
			throw new RuntimeException(
				WedgeMessage
					.getRunServerMessage("MS_REGIST_EXCHANGER_NO_SET"));
		}
		exchangerClass = Class.forName(exchangerName);
	}
}
