/*
 * Serves remote database-call requests over RMI. Each executeDC call builds a fresh manager and
 * exchanger, parses the incoming object into a control record and an input list, resolves and runs
 * a DC class, and turns its output list plus a status back into a reply object. Configuration, log
 * and database handle are static and come from XM_DBServerMain, so that class must have set its
 * dbServerConf and wedgeLog before this class is loaded and constructed. An optional access
 * logger, created once in init, is called at init, before each DC run and after it. Callers can
 * also query status through require, ping with alive and stop the process with shutdown.
 */
package jp.ne.melrodex.wedge.run.db.main;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

import jp.ne.melrodex.wedge.common.exception.WedgeErrorException;
import jp.ne.melrodex.wedge.common.exception.WedgeInformationException;
import jp.ne.melrodex.wedge.common.exception.WedgeWarningException;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.LogInterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunDBServerInitAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunDBServerRequestAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunDBServerResponseAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.db.control.RunDBServerManager;
import jp.ne.melrodex.wedge.run.db.control.XM_DatabaseMain;
import jp.ne.melrodex.wedge.run.db.control.dc.DC;
import jp.ne.melrodex.wedge.run.db.control.dc.DCFactory;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunDBServerAccessLog;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunDBServerAccessLogN;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

public class XM_DBServer extends UnicastRemoteObject implements XI_DBServerMain {
	/**
	 * UUID
	 */
	private static final long serialVersionUID = 1L;
	/* システム依存値 (line seperator) */
	private final static String lineSep = System.getProperty("line.separator", "\r\n");
	/**
	 * Shared by every instance and by finalize; set in init from the constructor argument.
	 */
	public static XM_DatabaseMain m_DatabaseMain = null;
	/**
	 * Copied once at class initialization, so a later change to XM_DBServerMain.dbServerConf is
	 * not seen here; the profile flag below is likewise read only once.
	 */
	private static RunDBServerConf dbServerConf = XM_DBServerMain.dbServerConf;
	private static boolean bProfileMode = dbServerConf.getProfileLogMode();	
	private static WedgeLog2 wedgeLog = null;

	/**
	 * Resolved in init from the configured exchanger class name; executeDC creates a new instance
	 * of it for each call.
	 */
	private Class exchangerClass = null;
	private static final String PRINT_MEMORY_FORMAT = "#,##0";
	/**
	 * Formats byte counts with grouping, e.g. 1048576 becomes "1,048,576".
	 */
	private static final DecimalFormat df = new DecimalFormat(PRINT_MEMORY_FORMAT);
	
	/**
	 * Null when the configuration has no log interface config, which turns off every access-log
	 * hook.
	 */
	RunDBServerAccessLog accessLogger = null;
	
	/**
	 * RunDBMainのプロパティを引き継ぎ、Remoteサービスを起動する。
	 * 
	 * @param XM_DatabaseMain DBの管理クラス
	 * @exception Exception
	 * @exception IllegalAccessException
	 */
	public XM_DBServer(XM_DatabaseMain dbMain) throws Exception, IllegalAccessException {
		// Exports on an anonymous port through the implicit UnicastRemoteObject constructor, then
		// runs the shared setup.
		init(dbMain);
	}

	/**
	 * @param XM_DatabaseMain DBの管理クラス
	 * @param int ポート番号
	 * @exception Exception
	 */
	public XM_DBServer(XM_DatabaseMain dbMain, int port) throws Exception {
		// Exports the remote object on the given port before setup runs.
		super(port);
		init(dbMain);
	}

	/**
	 * @param XM_DatabaseMain DBの管理クラス
	 * @throws Exception
	 */
	private void init(XM_DatabaseMain dbMain) throws Exception {
		XM_DBServer.m_DatabaseMain = dbMain;
		// 変換IDataリストクラスを確定する。
		RunDBServerConf conf = dbServerConf;
		String IDataListClassName = conf.getIdataListClassName();
		String exClassName = conf.getExchangerClassName();
		try {
			// A missing list class is printed, logged and rethrown, and an unknown exchanger class
			// name makes Class.forName throw below; either way construction fails and no server
			// object exists.
			Idata.setListClass(IDataListClassName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			XM_DBServerMain.wedgeLog.errorLog(WedgeMessage.getRunDBMessage("XDPM_IDATA_INIT_ERROR"), e);
			throw e;
		}

		// IExchangerを取得する。
		exchangerClass = Class.forName(exClassName);
		wedgeLog = XM_DBServerMain.wedgeLog;

		System.out.println("\t*** XM_DBServer Start ***");
		// Accesslogインターフェイスを実装したクラスを取得する
		// NOTE Access Logger Interfaceを未設定時はnullとする
		accessLogger = getAccessLogInterfaceImplementer(conf);
		if (accessLogger != null) {
			accessLogOnInit(conf);
		}
	}

	protected void finalize() throws Throwable {
		try {
			// Closes database connections before terminating the database manager; the superclass
			// finalizer still runs if either call throws.
			m_DatabaseMain.disconnectDatabase();
			m_DatabaseMain.terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Failures are not thrown to the caller but reported through the control record status, and
	 * the reply is built in finally, so a reply object is also returned when the DC fails.
	 */
	public Object executeDC(String dcName, Object data) throws Exception {

		// 制御情報用のデータを生成する。
		ControlRecord conRec = new ControlRecord();
		// 入力データを格納する
		List il = null;
		List ol = null;
		ExchangerInterface ex = null;
		Object obj = null;
		RunDBServerManager manager = null;
		String dcClassName = null;

		// パフォーマンス測定ログを記録する設定の場合
		if (bProfileMode) {
			// This profile entry is written before parsing, with no control record yet, so its
			// client, file and transaction fields are empty.
			profileLog(null, "Exec SQL start");
		}

		try {

			// A new manager for each call holds the parsed control record; it is terminated in
			// finally.
			manager = new RunDBServerManager();
			ex = (ExchangerInterface) exchangerClass.newInstance();
			ex.setManager(manager);
			ex.setExecInfo(2, 0, 102, 201);
			ex.setTargetModule(ex.getOriginModule(data));
			// 制御情報をマネージャに設定する
			ex.parseControlRecord(data, conRec);
			manager.setControlRecord(conRec);
			// 拡張情報をマネージャに設定する
			ex.parseOptionalDataMap(data);
			// 入力データを解析する
			il = ex.parseIdataRecord(data, false);

			conRec.setDetailMessage(WedgeMessage.getRunDBMessage("XS_SQL_VIEW", new String[] { dcName, "?", "?" }));
			
			// DC実行準備
			dcClassName = conRec.getDcClass();
			// The configured mapping replaces the DC class name from the control record; e.g. if
			// the record names A and the table maps A to B, B is instantiated, while an unmapped
			// name is used as it is.
			String mappedDcName = (String) dbServerConf.getDcMappingTable().get(dcClassName);
			DC dc = null;

			// マッピングテーブルに定義があればそのDCクラス名に置き換える
			if (mappedDcName != null)
				dcClassName = mappedDcName;

			dc = DCFactory.getDcClass(dcClassName);

			// accessLogを使用する場合
			if (accessLogger != null) {
				// Logged with the class name of the object actually created.
				accessLogOnRequest(manager, dcName, conRec, il, dc.getClass().getName());
			}

			// The manager is registered with DCFactory before the DC runs and removed again in
			// finally.
			DCFactory.setManager(manager);

			// DCを実行する。 業務ロジックへのパラメータをここで設定する
			dc.init(m_DatabaseMain, wedgeLog, dbServerConf);
			// dc.init must come before execute, handing the DC the shared database main, log and
			// configuration.
			ol = dc.execute(conRec, il, dcName);

			// Status "1" with an empty message is set only when execute returns without throwing.
			conRec.setServerStatus("1");
			conRec.setServerMessage("");

		} catch (Throwable e) {
			// Catching Throwable includes errors; on OutOfMemoryError a garbage collection is
			// requested before the failure is recorded.
			if (e instanceof java.lang.OutOfMemoryError) {
				// アプリケーション終了させるため、ここでガベージコレクションを依頼する
				System.gc();
			}

			// SQL例外チェック.(DC内でＳＱＬ例外をラッピングした場合対策
			setSQLExceptionControlRecord(conRec, e);

			// ロギング
			if (e instanceof WedgeInformationException) {
				// The log level follows the exception type; anything outside the three Wedge
				// exception types is logged as an error.
				wedgeLog.informationLog(conRec, e);
			} else if (e instanceof WedgeWarningException) {
				wedgeLog.warningLog(conRec, e);
			} else if (e instanceof WedgeErrorException) {
				wedgeLog.errorLog(conRec, e);
			} else {
				wedgeLog.errorLog(conRec, e);
			}

			// Failure replies carry status "2" and a fixed DC error message, while any SQL details
			// stay in the db error fields set just above.
			conRec.setServerMessage(WedgeMessage.getRunDBMessage("XDPM_DC_EXEC_ERROR"));
			conRec.setServerStatus("2");

		} finally {

			// パフォーマンス測定ログを記録する設定の場合
			if (bProfileMode) {
				profileLog(conRec, "Exec SQL end");
			}

			ex.setConnectDirection(202);

			// accessLogを使用する場合
			if (accessLogger != null) {
				// After a failure the output list is still null, and dcClassName holds the mapped
				// name, the unmapped one or null, depending on how far the call got.
				accessLogOnResponse(manager, dcName, conRec, il, ol, dcClassName);
			}

			// 出力データを作成する
			obj = ex.createObject(ol, conRec);

			DCFactory.removeManager();
			if (manager != null) {
				manager.terminate();
				manager = null;
			}

		}
		return obj;

	}

	/**
	 * accessLogInterface.execOnInitを実行
	 * 
	 * @param conf
	 * @throws Exception
	 */
	protected void accessLogOnInit(RunDBServerConf conf) throws Exception {

		// Only RunDBServerAccessLogN implementations get the init hook; other loggers take part
		// only in request and response logging.
		if (accessLogger instanceof RunDBServerAccessLogN) {
			// logIF共通のパラメータインスタンスを取得する
			LogInterfaceConfig config = conf.getLogIfConfig();
			if (config != null) {
				// 所定のlogIFの実装クラスインスタンスに対しスレッドセーフな
				// 共通のKey-Valueの値を持つ所定のLogRecordImplインスタンスを生成する
				RunDBServerInitAccessLogRecordImpl recordImpl = new RunDBServerInitAccessLogRecordImpl(conf, config.getParam());
				((RunDBServerAccessLogN) accessLogger).execOnInit(recordImpl);
			}
		}

	}

	/**
	 * logIFの実行
	 * 
	 * @param manager
	 * @param dcName
	 * @param dcClassName
	 * @param input
	 */
	private void accessLogOnRequest(RunDBServerManager manager, String dcName, ControlRecord conRec, List input, String dcClassName) {

		// logIF共通のパラメータインスタンスを取得する
		LogInterfaceConfig config = dbServerConf.getLogIfConfig();
		if (config != null) {

			// Failures inside the logger are logged against the control record and swallowed, so
			// request logging cannot change the DC result.
			try {

				// 所定のlogIFの実装クラスインスタンスに対しスレッドセーフな
				// 共通のKey-Valueの値を持つ所定のLogRecordImplインスタンスを生成する
				RunDBServerRequestAccessLogRecordImpl recordImpl = new RunDBServerRequestAccessLogRecordImpl(manager, conRec, dcName, dcClassName, config.getParam(), input);

				accessLogger.execOnRequest(recordImpl);

			} catch (Exception e) {

				// 例外の場合は内部エラーとしExceptionをロギングする
				XM_DBServerMain.wedgeLog.errorLog(conRec, e);
			}

		}

	}

	/**
	 * logIFの実行
	 * 
	 * @param manager
	 * @param dcName
	 * @param dcClassName
	 * @param input
	 * @param output
	 */
	private void accessLogOnResponse(RunDBServerManager manager, String dcName, ControlRecord conRec, List input, List output, String dcClassName) {

		// logIF共通のパラメータインスタンスを取得する。
		LogInterfaceConfig config = dbServerConf.getLogIfConfig();
		if (config != null) {

			// As with requests, logger failures are logged and never affect the reply.
			try {

				// 所定のlogIFの実装クラスインスタンスに対しスレッドセーフな
				// 共通のKey-Valueの値を持つ所定のLogRecordImplインスタンスを生成する
				RunDBServerResponseAccessLogRecordImpl recordImpl = new RunDBServerResponseAccessLogRecordImpl(manager, conRec, dcName, dcClassName, config.getParam(), input, output);

				accessLogger.execOnResponse(recordImpl);

			} catch (Exception e) {

				// 例外の場合は内部エラーとしExceptionをロギングする
				XM_DBServerMain.wedgeLog.errorLog(conRec, e);
			}
		}
	}

	/**
	 * AP層でラッピングされたSQLExceptionの情報を制御情報に設定する
	 * 
	 * @param conRec
	 * @param e
	 */
	private void setSQLExceptionControlRecord(ControlRecord conRec, Throwable e) {
		// Walks the cause chain and copies the first SQLException found; e.g. a
		// WedgeErrorException wrapping an SQLException yields the inner error code, SQLState and
		// message. If there is none, the record is left unchanged.
		Throwable calThrowable = e;
		try {
			do {
				if (calThrowable instanceof SQLException) {
					SQLException sqlexc = (SQLException) calThrowable;
					conRec.setDbErrorCode(Integer.toString(sqlexc.getErrorCode()));
					conRec.setDbStatus(sqlexc.getSQLState());
					conRec.setDbErrorMessage(sqlexc.getMessage());
					break;
				}
				calThrowable = calThrowable.getCause();
			} while (calThrowable != null);
		} catch (Throwable readThrowable) {
			// Errors while reading the chain are only printed, so the caller's failure handling
			// goes on.
			readThrowable.printStackTrace();
		}
	}

	/**
	 * サーバー設定情報からAccessLogInterfaceを実装したクラスを取得する
	 * 
	 * @param conf
	 * @return
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	protected RunDBServerAccessLog getAccessLogInterfaceImplementer(RunDBServerConf conf)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException {

		// Access Logger Interfaceを未設定時はnullとする
		RunDBServerAccessLog settingObject = null;
		// * logIF共通のパラメータインスタンスを取得する
		LogInterfaceConfig config = conf.getLogIfConfig();
		// * Access Logger Interface共通パラメータ実装を設定時
		if (config != null) {
			// * 所定のlogIFの実装クラスインスタンスを取得する
			settingObject =
				(RunDBServerAccessLog) Class.forName(config.getClassName()).newInstance();
		}
		return settingObject;
	}

	public String require(String key) throws RemoteException {

		if (key == null)
			return null;

		// Keys match case-insensitively; a null or unknown key returns null.
		if (key.toLowerCase().equals("connectionstatus")) {

			return m_DatabaseMain.getConnectionsCountStatus();

		} else if (key.toLowerCase().equals("threadlist")) {

			StringBuffer result = new StringBuffer();

			int count;
			// Thread.enumerate may fill fewer slots than activeCount estimated, so only the
			// returned count is read.
			Thread[] bf = new Thread[Thread.activeCount()];
			count = Thread.enumerate(bf);
			for (int i = 0; i < count; i++) {
				// Each line holds the thread's class name, not the thread's own name.
				result.append(bf[i].getClass().getName()+lineSep);
			}

			return new String(result);

		}
		return null;
	}
	
	/**
	 * RunDBServerパフォーマンスログへトレースログを出力する
	 * 
	 * @param ctlRec 制御データ
	 * @param actMsg 出力メッセージ
	 */
	public static void profileLog(ControlRecord ctlRec, String actMsg) {
		
		try {
			
			String clientID = null;
			String fnBaseFileName = null;
			String tranID = null;
			
			// 実行スレッド名を取得する
			String threadName = Thread.currentThread().getName();
			// 実行メモリ情報を取得する
			Runtime r = Runtime.getRuntime();
			// Memory figures are in bytes, taken at the moment of logging.
			long freeM = r.freeMemory();
			long totalM = r.totalMemory();
			String freeStr = df.format(freeM);
			String totalStr = df.format(totalM);
			// 制御データが存在する場合
			if (ctlRec != null) {
				clientID = ctlRec.getIpAddress_G();
				fnBaseFileName = ctlRec.getServerSubName();
				tranID = ctlRec.getServerTran();
			}
			else {
				clientID = "";
				fnBaseFileName = "";
				tranID = "";
			}
			
			String tmpMsg = WedgeMessage.getRunDBMessage("XDPM_PROFILE_MSG", new String[] {clientID, threadName, freeStr, totalStr, fnBaseFileName, tranID, actMsg});
		
			wedgeLog.profileLog(tmpMsg);
		
		} catch (Exception e) {
			// Profile logging failures are only printed and never reach the caller.
			e.printStackTrace();
		}

	}

	/**
	 * Empty body: a remote call that returns normally is itself the liveness answer.
	 */
	public void alive() throws RemoteException {
	}

	public void shutdown() throws RemoteException {

		// Exit runs on a separate thread after one second, so this remote call can return to the
		// caller first.
		new Thread() {
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.exit(0);
			}
		}.start();

	}

}
