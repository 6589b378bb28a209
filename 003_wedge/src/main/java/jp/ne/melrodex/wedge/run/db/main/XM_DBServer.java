/*
 * Serves remote database requests: each public execute method takes export strings from a caller,
 * rebuilds control and data records from them, runs one database step, and returns the updated
 * record as an export string. A call sequence begins with executeStartDBServer, which opens a
 * connection and returns its ID in control field 6. Later query, update, call, commit, end and
 * abort calls find that connection through the ID in field 6. Every method writes "1" or "2" to
 * field 15 and a message to field 16, so errors come back inside the returned string. Optional
 * test, profile and access logging wrap each request.
 */
package jp.ne.melrodex.wedge.run.db.main;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;

import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.run.common.extension.accesslog.LogInterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunDBServerInitAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunDBServerRequestAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunDBServerResponseAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.db.control.XM_Database;
import jp.ne.melrodex.wedge.run.db.control.XM_DatabaseMain;
import jp.ne.melrodex.wedge.run.db.control.XM_Statement;
import jp.ne.melrodex.wedge.run.db.control.RunDBServerManager;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunDBServerAccessLog;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunDBServerAccessLogN;

/**
 * DBServerのRmi対応が可能なモジュールクラスです。
 */
public class XM_DBServer extends UnicastRemoteObject implements XI_DBServerMain {

	/**
	 * Static, so every instance of this class shares one database manager, and each constructor
	 * replaces it with its own argument through init.
	 */
	public static XM_DatabaseMain m_DatabaseMain = null;				/* DB Object格納場所 */
	/**
	 * Read once in init from the server configuration; when true, each request appends its raw
	 * input strings to testLogFileName through writeDebugFile.
	 */
	private boolean testLogMode = false;								/* テストログモードフラグ */
	private String testLogFileName = null;								/* テストログファイル名 */
	/**
	 * Field initializers run after super() and before the constructor body calls init, so this
	 * value is fixed per instance at construction; 0 makes executeStartDBServer test the new
	 * connection itself with isConnectable.
	 */
	private int jdbcConnectionCheckInterval = XM_DBServerMain.dbServerConf.getConnectionCheckInterval();
	
	/**
	 * コンストラクタ
	 */
	public XM_DBServer(XM_DatabaseMain databaseMain)
	  throws RemoteException {
		
		// Exports this object on an anonymous port chosen by the RMI runtime, before init sets up
		// the database and logging state.
		super();
		init(databaseMain);
	}
	
	/**
	 * コンストラクタ
	 */
	public XM_DBServer(XM_DatabaseMain databaseMain,int port)
	  throws RemoteException {
		
		// Same as the other constructor, but exports the remote object on the given port.
		super(port);
		init(databaseMain);
	}

	/**
	 * インスタンス生成時の初期化処理
	 *
	 * @param	databaseMain XM_DatabaseMain のインスタンス
	 */
	private void init(XM_DatabaseMain databaseMain) throws RemoteException {
		
	    // Writes the shared static field, so any XM_DBServer built earlier now uses this manager
	    // too.
	    m_DatabaseMain = databaseMain;
	    testLogMode = XM_DBServerMain.dbServerConf.getTestLogMode();
	    testLogFileName = XM_DBServerMain.dbServerConf.getTestLogFileName();
	    System.out.println("\t*** XM_DBServer Start ***");
	    // アクセスログIF（interface/accesslog）の実装クラスを作り、初期化時の処理を呼ぶ
	    try {
	    	// A null config turns access logging off: accessLogger stays null and both accessLogOn
	    	// methods return at once.
	    	logIfConf = XM_DBServerMain.dbServerConf.getLogIfConfig();
	    	// The class named in the config is loaded by reflection and needs a public no-argument
	    	// constructor; it must implement RunDBServerAccessLog or the cast fails.
	    	accessLogger = logIfConf == null ? null : (RunDBServerAccessLog) Class.forName(logIfConf.getClassName()).newInstance();
	    	// Only implementations of the RunDBServerAccessLogN subtype get the init hook; plain
	    	// RunDBServerAccessLog ones get only request and response calls.
	    	if (accessLogger instanceof RunDBServerAccessLogN) {
	    		((RunDBServerAccessLogN) accessLogger).execOnInit(new RunDBServerInitAccessLogRecordImpl(XM_DBServerMain.dbServerConf, logIfConf.getParam()));
	    	}
	    } catch (Exception e) {
	    	// Any failure while loading or starting the logger is wrapped here, so the constructor
	    	// throws and no server object is made.
	    	throw new RemoteException("RunDBServer access log", e);
	    }
	}

	/** アクセスログIFの実装とそのパラメータ。指定がなければ null */
	private RunDBServerAccessLog accessLogger = null;
	/**
	 * Set by init; its getParam() value is passed into every access log record built by the two
	 * accessLogOn methods.
	 */
	private LogInterfaceConfig logIfConf = null;

	// アクセスログの失敗はログに書くだけで、処理は続ける（entry: 呼ばれた処理の名前）
	private void accessLogOnRequest(String entry, String sql, XM_ControlRecord ctrl, XM_DataRecord in) {
		// Logging is optional; with no logger this is a no-op, and the request itself never
		// depends on it.
		if (accessLogger == null) return;
		try {
			// Each call builds a fresh RunDBServerManager and converts the control record, and
			// sends the SQL text (null for non-SQL calls), the entry name and the input items.
			accessLogger.execOnRequest(new RunDBServerRequestAccessLogRecordImpl(new RunDBServerManager(), ctrl.toControlRecord(),
					sql, entry, logIfConf.getParam(), items(in)));
		} catch (Exception e) {
			// Errors are caught and logged here so that a faulty logger cannot fail the database
			// request that called it.
			XM_DBServerMain.wedgeLog.errorLog("RunDBServer access log on request", e);
		}
	}

	/**
	 * Mirrors accessLogOnRequest and also passes the output record's items; callers invoke it from
	 * their finally blocks, so it runs on success and on failure.
	 */
	private void accessLogOnResponse(String entry, String sql, XM_ControlRecord ctrl, XM_DataRecord in, XM_DataRecord out) {
		if (accessLogger == null) return;
		try {
			// Both item lists go through items(), so a null input or output record shows up as an
			// empty list rather than null.
			accessLogger.execOnResponse(new RunDBServerResponseAccessLogRecordImpl(new RunDBServerManager(), ctrl.toControlRecord(),
					sql, entry, logIfConf.getParam(), items(in), items(out)));
		} catch (Exception e) {
			XM_DBServerMain.wedgeLog.errorLog("RunDBServer access log on response", e);
		}
	}

	/** 入出力レコードの項目（XM_Data）の一覧。レコードがなければ空 */
	private static List items(XM_DataRecord record) {
		// Gives the logger an empty list, not null, when a method has no input or output record,
		// e.g. executeStartDBServer passes null for both.
		return record == null ? new ArrayList() : record.getXM_Items();
	}

	/**
	 * リモートオブジェクトを破棄する。
	 */
	public void terminate(){
		
		// Shuts down through the same path as finalize: the shared manager first disconnects its
		// database, then terminates.
		finalize();
	}

	/**
	 * リモートオブジェクトを破棄する。
	 */
	protected void finalize(){
		
		// データベース接続を切断
		m_DatabaseMain.disconnectDatabase();
		
		// DatabaseMainを破棄
		m_DatabaseMain.terminate();
	}
	
	/**
	 * データベースのコネクションを取得します。
	 *
	 * @param	controlData					<code>XM_ControlRecord.java</code>のExport文
	 * @return								<code>XM_ControlRecord.java</code>のExport文
	 */
	public String executeStartDBServer(String controlData) {

		XM_ControlRecord ctrlRecord = null;
		XM_Database database = null;
		
		
		// Read on every call rather than cached, so the profile setting is taken from the current
		// configuration each time.
		boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();
		String requestType = null;
		String requestId = null;
		
		if (profileLogMode) {
		    XM_DBServerMain.wedgeLog.profileLog("StartDBServer start");
		}
		// テストログモードが有効の場合
		if (testLogMode) {
			writeDebugFile("[executeStartDBServer]\n<ControlData>\n" + controlData + "\n");
		}		

		try {
			/* コントロールレコードを生成 */
			ctrlRecord = new XM_ControlRecord(XM_DBServerMain.wedgeLog);
			// The caller's control export fills this record; fields 9 and 11 are then read as
			// request type and ID for profile lines, and field 6 is later set to the connection
			// ID.
			ctrlRecord.addXM_Import(controlData);
			// Logged before any connection work, so the access log shows the request even when
			// getting a connection fails.
			accessLogOnRequest("executeStartDBServer", null, ctrlRecord, null);

		    if (profileLogMode) {
	            // requestType and requestId stay null when profiling is off; they are only used to
	            // prefix profile lines as "type@id".
	            requestType  = ctrlRecord.getXM_ControlData(9);
	            requestId = ctrlRecord.getXM_ControlData(11);
		        XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - " + m_DatabaseMain.getConnectionsCountStatus());
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection start");
		    }
			/* コネクションを取得 */
		    database = new XM_Database(m_DatabaseMain);
		    // Starts a new XM_Database bound to the shared manager; the loop below waits until it
		    // reports being connected.
		    database.start();
	    	while (!database.isConnected()) {}
		    
		    if (profileLogMode) {
		        XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection end");
		    }
		    
			// Connection Checkを実行しない場合
		    if (jdbcConnectionCheckInterval == 0  &&
		      !database.isConnectable()) {
		    	
		        if (profileLogMode) {
		            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - db reconnect start");
		        }
		        try{
		            // With the check interval at 0, a connection that fails isConnectable is
		            // rebuilt once here, and the detail message records its transaction ID.
		            ctrlRecord.XM_setDetailMsg(this,"Retry to connect db, Connection name=" + database.getTransactionID());
		            database.reConnect(ctrlRecord);
		        } catch(Throwable e0) {
		        	// If reconnecting fails, the connection is released before the error is
		        	// rethrown to the outer catch, which then reports status "2".
		        	database.releaseConnection();
		        	throw e0;
		        }
		        if (profileLogMode) {
		            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - db reconnect end");
		        }
		    }
			
			
			// Connection名を格納
			ctrlRecord.XM_setDetailMsg(this,"DB Connection Name : " + database.getTransactionID());
			// Field 15 "1" marks success, and field 6 carries the connection ID that every later
			// request must send back to find this connection.
			ctrlRecord.setXM_ControlData(
					15,
					"1");
			// コネクション名を格納
			ctrlRecord.setXM_ControlData(
					6,
					database.getTransactionID());
			
		} catch (Throwable e1) {
			// Every failure type, errors included, is caught, logged and turned into field 15 "2"
			// with field 16 set to "Database Connection Error".
			if (e1 instanceof OutOfMemoryError) {
				System.gc();
			}
			// SQLExceptionをコントロールレコードに格納
			setSQLExceptionControlRecord(ctrlRecord,e1);
			// エラーログ出力
			XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), e1);
			
			ctrlRecord.setXM_ControlData(
					15,
					"2");
			ctrlRecord.setXM_ControlData(
					16,
					"Database Connection Error");
			
		} finally {
			// Returning from finally means the caller always gets the control record export,
			// whatever happened in the try block.
			if (profileLogMode) {
			    XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - StartDBServer end");
			}
			// リターンストリングを返す
			accessLogOnResponse("executeStartDBServer", null, ctrlRecord, null, null);
			return ctrlRecord.XM_ExportTransaction();
		}
	}


	/**
	 * SQL処理を行います。データベースから取得したデータは
	 * GuiApliにExportします。
	 *
	 * @param	sql				AP側が発行したSQL文
	 * @param	strDataRecord	<code>XM_DataRecord.java</code>のExport文
	 * @return					<code>XM_DataRecord.java</code>のExport文
	 */
	public String executeQueryDBServer(String sql, String strDataRecord) {
		
		// One input string here: the data export carries both the field values and the control
		// fields, including connection ID 6 and the result fields 15 and 16.
		XM_ControlRecord ctrlRecord = null;
		XM_DataRecord dataRecord = null;
		String retStr = "";
		XM_Database database = null;
		XM_Statement  statement  = null;
		boolean isSuccess = true;

		
		boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();
		String requestType = null;
		String requestId = null;
		if (profileLogMode) {
		    XM_DBServerMain.wedgeLog.profileLog("QueryDBServer start");
		}
		// テストログモードが有効の場合
		if (testLogMode) {
			writeDebugFile("[executeQueryDBServer]\n<SQL>\n" + sql + "\n<OutputData>\n" + strDataRecord + "\n");
		}		

		
		// Steps run in a fixed order: import, find the connection by ID, mark it busy, run the
		// SQL, then in finally set status, clear the busy mark and export.
		try {
			/* コントロールレコードを生成 */
			ctrlRecord = new XM_ControlRecord(XM_DBServerMain.wedgeLog);
			/* データレコードを生成 */
			dataRecord = new XM_DataRecord(ctrlRecord);
			/* Export文を取り込む */
			dataRecord.XM_ImportOfDBServer(ctrlRecord,strDataRecord);
			// No separate input record exists in this variant, so the request log gets an empty
			// input item list.
			accessLogOnRequest("executeQueryDBServer", sql, ctrlRecord, null);

		    if (profileLogMode) {
		        requestType  = ctrlRecord.getXM_ControlData(9);
	            requestId = ctrlRecord.getXM_ControlData(11);
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection start");
	        }
			
			// Debug SQL文
			ctrlRecord.XM_setDetailMsg(this,"SQL : " + sql);

			// AP側から通知された接続ＩＤを取得
			String transactionID = dataRecord.getXM_ControlData(6);
			// その接続ＩＤとDatabaseオブジェクトマップを検索し、オブジェクトを取得
			database = m_DatabaseMain.getAccessUser(transactionID);
			// An unknown or already released connection ID becomes an exception whose text lands
			// in field 16 through the catch block.
			if (database == null) {
				// 接続ＩＤから接続先オブジェクトマッピングに見つからないとき
				throw new Exception("データベースオブジェクト取得エラー(接続ID=" + transactionID + ")");
			}
	
		    if (profileLogMode) {
		        XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection end");
		    }
			
			// DBアクセス中に設定
			database.setDBAccess();

		    if (profileLogMode) {
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec sql start");
		    }

			// Statementを生成
			statement = database.createXM_Statement();
			// SQL文を実行
			String result = statement.executeQuery(sql,dataRecord,requestType,requestId);
	
		    if (profileLogMode) {
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec sql end");
		    }
			
			// The statement reports success with the string "1"; any other value gives field 16
			// "Query Execute Error", which finally keeps while writing "2" to field 15.
			if (!result.equals("1")) {	
				
				isSuccess = false;
				
				dataRecord.setXM_ControlData(
						16,
						"Query Execute Error");			
			}				
			
		} catch (Throwable e1) {
			if (e1 instanceof OutOfMemoryError) {
				System.gc();
			}
			// SQLExceptionをコントロールレコードに格納
			setSQLExceptionControlRecord(ctrlRecord,e1);
			// エラーログ出力
			XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), e1);
			
			isSuccess = false;
			
			// The exception text goes into field 16; on failure the finally block only writes
			// field 15, so this message reaches the caller.
			dataRecord.setXM_ControlData(
					16,
					e1.toString());			
		} finally {
			// Success clears field 16, so a reply with field 15 "1" always carries an empty
			// message.
			if (isSuccess) {
				dataRecord.setXM_ControlData(
						15,
						"1");
				dataRecord.setXM_ControlData(
						16,
						"");
			} else {
				dataRecord.setXM_ControlData(
						15,
						"2");
			}

			// Statementオブジェクトを開放
			statement = null;
			// DBアクセス中を解除
			if (database != null) {
				// Runs on success and on failure once a connection was found, so setDBAccess is
				// always paired with this call.
				database.setUnDBAccess();
			}
			
			if (profileLogMode) {
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - QueryDBServer end");
            }

			accessLogOnResponse("executeQueryDBServer", sql, ctrlRecord, null, dataRecord);
			// The data record export holds the fetched rows together with fields 15 and 16 for the
			// caller.
			return dataRecord.XM_ExportToDBTransaction();
		}
	}

	/**
	 * SQL処理を行います。データベースから取得したデータは
	 * GuiApliにExportします。
	 *
	 * @param	sql					AP側が発行したSQL
	 * @param	strInputDataRecord	<code>XM_DataRecord.java</code>のExport文
	 * @param	strDataRecord		<code>XM_DataRecord.java</code>のExport文
	 * @return						<code>XM_DataRecord.java</code>のExport文
	 */
	public String executeQueryDBServer(String sql, String strInputDataRecord,
	  String strDataRecord) {
		
		// Takes separate input and output exports: the input record supplies bind values and the
		// output record receives results and the status fields.
		XM_ControlRecord ctrlRecord = null;
		XM_DataRecord dataRecord = null;
		XM_DataRecord inputDataRecord = null;
		String retStr = "";
		XM_Database database = null;
		boolean isSuccess = true;
		
		
		boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();
		String requestType = null;
		String requestId = null;
		
		if (profileLogMode) {
		    XM_DBServerMain.wedgeLog.profileLog("QueryDBServer start");
		}
		// テストログモードが有効の場合
		if (testLogMode) {
			writeDebugFile("[executeQueryDBServer]\n<SQL>\n" + 
					  sql + "\n<InputData>\n" + strInputDataRecord +  "\n<OutputData>\n" + strDataRecord + "\n");
		}		
		try {
			// コントロールレコードを生成
			ctrlRecord = new XM_ControlRecord(XM_DBServerMain.wedgeLog);
			// This first control record belongs only to the input record; ctrlRecord is replaced
			// below, so later status and error data go to the output side's control record.
			ctrlRecord.addXM_Import(strInputDataRecord);
			// 入力用データレコードを生成 
			inputDataRecord = new XM_DataRecord(ctrlRecord);
			// Export文を取り込む
			inputDataRecord.XM_ImportOfDBServer(ctrlRecord,strInputDataRecord);

			// 出力用データレコードを生成
			ctrlRecord = new XM_ControlRecord(XM_DBServerMain.wedgeLog);
			// The output export fills the new control record, and it is the one whose fields 9 and
			// 11 feed the profile lines.
			ctrlRecord.addXM_Import(strDataRecord);

			dataRecord = new XM_DataRecord(ctrlRecord);
			dataRecord.XM_ImportOfDBServer(ctrlRecord,strDataRecord);
			// The request log gets the output control record and the input record's items.
			accessLogOnRequest("executeQueryDBServer", sql, ctrlRecord, inputDataRecord);
			
			// Debug SQL文
			ctrlRecord.XM_setDetailMsg(this,"SQL : " + sql);

			
			if (profileLogMode) {
                requestType = ctrlRecord.getXM_ControlData(9);
                requestId = ctrlRecord.getXM_ControlData(11);
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection start");
            }
			
			// AP側から通知された接続ＩＤを取得
			String transactionID = dataRecord.getXM_ControlData(6);
			// その接続ＩＤとDatabaseオブジェクトマップを検索し、オブジェクトを取得
			database = m_DatabaseMain.getAccessUser(transactionID);
			// Field 6 is read from the output record, so the caller must put the connection ID
			// into the output export.
			if (database == null) {
				// 接続ＩＤから接続先オブジェクトマッピングに見つからないとき
				throw new Exception("データベースオブジェクト取得エラー(接続ID=" + transactionID + ")");
			}
	
			if (profileLogMode) {
			    XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection end");
			}
			
			// DBアクセス中に設定
			database.setDBAccess();
			
			if (profileLogMode) {
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec sql start");
	        }
			
			// SQL文を実行
			String result = database.createXM_Statement().executeQuery(
					sql,
					inputDataRecord,
					dataRecord,
					requestType,
					requestId);
			
			if (profileLogMode) {
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec sql end");
	        }
			
			if (!result.equals("1")) {	
				
				isSuccess = false;
				
				dataRecord.setXM_ControlData(
						16,
						"Query Execute Error");			
			}
			
		} catch (Throwable e1) {
			if (e1 instanceof OutOfMemoryError) {
				System.gc();
			}
			// SQLExceptionをコントロールレコードに格納
			setSQLExceptionControlRecord(ctrlRecord,e1);
			// エラーログ出力
			XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), e1);
			
			isSuccess = false;
			
			// When the failure came before the output record existed, an empty one is built on the
			// current control record so that a status and message can still be returned.
			if (dataRecord == null) {
				dataRecord = new XM_DataRecord(ctrlRecord);
			}
			dataRecord.setXM_ControlData(16,
				e1.toString());			
		
		} finally {
			// Same outcome rules as the two-argument query: field 15 "1" with an empty field 16,
			// or field 15 "2" with the message set earlier.
			if (isSuccess) {
				dataRecord.setXM_ControlData(
						15,
						"1");
				dataRecord.setXM_ControlData(
						16,
						"");
			} else {
				dataRecord.setXM_ControlData(
						15,
						"2");
			}

			// DBアクセス中を解除
			if (database != null) {
				database.setUnDBAccess();
			}
			
			if (profileLogMode) {
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - QueryDBServer end");
            }
			
			accessLogOnResponse("executeQueryDBServer", sql, ctrlRecord, inputDataRecord, dataRecord);
			// The output record export is returned; the input record is used only for the SQL and
			// the access log.
			return dataRecord.XM_ExportToDBTransaction();
		}
	}

	/**
	 * SQL処理を行います。データベースから取得したデータは
	 * GuiApliにExportします。
	 *
	 * @param	sql					AP側が発行したSQL
	 * @param	strInputDataRecord	<code>XM_DataRecord.java</code>のExport文
	 * @param	strDataRecord		<code>XM_DataRecord.java</code>のExport文
	 * @return						<code>XM_DataRecord.java</code>のExport文
	 */
	public String executeQuery9DBServer(String sql, String strInputDataRecord,
	  String strDataRecord) {
		
		// Follows executeQueryDBServer with input and output records step for step; the only
		// difference is that the statement runs through executeQuery9.
		XM_ControlRecord ctrlRecord = null;
		XM_DataRecord dataRecord = null;
		XM_DataRecord inputDataRecord = null;
		String retStr = "";
		XM_Database database = null;
		boolean isSuccess = true;
		
		
		boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();
		String requestType = null;
		String requestId = null;
		if (profileLogMode) {
		    XM_DBServerMain.wedgeLog.profileLog("Query9DBServer start");
		}
		// テストログモードが有効の場合
		if (testLogMode) {
			writeDebugFile("[executeQuery9DBServer]\n<SQL>\n" + 
					  sql + "\n<InputData>\n" + strInputDataRecord +  "\n<OutputData>\n" + strDataRecord + "\n");
		}		
		
		try {

			// コントロールレコードを生成
			ctrlRecord = new XM_ControlRecord(XM_DBServerMain.wedgeLog);
			ctrlRecord.addXM_Import(strInputDataRecord);

			// 入力用データレコードを生成 
			inputDataRecord = new XM_DataRecord(ctrlRecord);
			// Export文を取り込む
			inputDataRecord.XM_ImportOfDBServer(ctrlRecord,strInputDataRecord);

			// 出力用データレコードを生成
			ctrlRecord = new XM_ControlRecord(XM_DBServerMain.wedgeLog);
			ctrlRecord.addXM_Import(strDataRecord);
			dataRecord = new XM_DataRecord(ctrlRecord);
			dataRecord.XM_ImportOfDBServer(ctrlRecord,strDataRecord);
			accessLogOnRequest("executeQuery9DBServer", sql, ctrlRecord, inputDataRecord);
			// Debug SQL文
			ctrlRecord.XM_setDetailMsg(this,"SQL : " + sql);

			
			if (profileLogMode) {
                requestType = ctrlRecord.getXM_ControlData(9);
                requestId = ctrlRecord.getXM_ControlData(11);
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection start");
            }
			
			// AP側から通知された接続ＩＤを取得
			String transactionID = dataRecord.getXM_ControlData(6);
			// その接続ＩＤとDatabaseオブジェクトマップを検索し、オブジェクトを取得
			database = m_DatabaseMain.getAccessUser(transactionID);
			if (database == null) {
				// 接続ＩＤから接続先オブジェクトマッピングに見つからないとき
				throw new Exception("データベースオブジェクト取得エラー(接続ID=" + transactionID + ")");
			}
	
			if (profileLogMode) {
			    XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection end");
			}
			
			// DBアクセス中に設定
			database.setDBAccess();
			
			if (profileLogMode) {
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec sql start");
	        }
			
			// SQL文を実行
			String result = database.createXM_Statement().executeQuery9(
					sql,
					inputDataRecord,
					dataRecord,
					requestType,
					requestId);
			
			if (profileLogMode) {
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec sql end");
	        }
			
			// A result other than "1" sets status "2" and the message "Query Execute Error", as in
			// the other query variants.
			if (!result.equals("1")) {	
				
				isSuccess = false;
				
				dataRecord.setXM_ControlData(
						16,
						"Query Execute Error");			
			}
			
		} catch (Throwable e1) {
			if (e1 instanceof OutOfMemoryError) {
				System.gc();
			}
			// SQLExceptionをコントロールレコードに格納
			setSQLExceptionControlRecord(ctrlRecord,e1);
			// エラーログ出力
			XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), e1);
			
			isSuccess = false;
			
			if (dataRecord == null) {
				dataRecord = new XM_DataRecord(ctrlRecord);
			}
			dataRecord.setXM_ControlData(16,
				e1.toString());			
		
		} finally {
			if (isSuccess) {
				dataRecord.setXM_ControlData(
						15,
						"1");
				dataRecord.setXM_ControlData(
						16,
						"");
			} else {
				dataRecord.setXM_ControlData(
						15,
						"2");
			}

			// DBアクセス中を解除
			if (database != null) {
				database.setUnDBAccess();
			}
			
			if (profileLogMode) {
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - Query9DBServer end");
            }
			
			accessLogOnResponse("executeQuery9DBServer", sql, ctrlRecord, inputDataRecord, dataRecord);
			return dataRecord.XM_ExportToDBTransaction();
		}
	}

	/**
	 * SQL処理を行います。データベースから取得したデータは
	 * GuiApliにExportします。
	 *
	 * @param	sql					AP側が発行したSQL
	 * @param	strInputDataRecord	<code>XM_DataRecord.java</code>のExport文
	 * @param	strDataRecord		<code>XM_DataRecord.java</code>のExport文
	 * @return						<code>XM_DataRecord.java</code>のExport文
	 */
	public String executeQuery11DBServer(String sql, String strInputDataRecord,
	  String strDataRecord) {
		
		// Same flow as executeQuery9DBServer, but the statement runs through executeQuery11; the
		// profile lines use the label Query11DBServer.
		XM_ControlRecord ctrlRecord = null;
		XM_DataRecord dataRecord = null;
		XM_DataRecord inputDataRecord = null;
		String retStr = "";
		XM_Database database = null;
		boolean isSuccess = true;
		
		
		boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();
		String requestType = null;
		String requestId = null;
		if (profileLogMode) {
		    XM_DBServerMain.wedgeLog.profileLog("Query11DBServer start");
		}
		// テストログモードが有効の場合
		if (testLogMode) {
			writeDebugFile("[executeQuery11DBServer]\n<SQL>\n" + 
					  sql + "\n<InputData>\n" + strInputDataRecord +  "\n<OutputData>\n" + strDataRecord + "\n");
		}		
		
		try {

			// コントロールレコードを生成
			ctrlRecord = new XM_ControlRecord(XM_DBServerMain.wedgeLog);
			ctrlRecord.addXM_Import(strInputDataRecord);

			// 入力用データレコードを生成 
			inputDataRecord = new XM_DataRecord(ctrlRecord);
			// Export文を取り込む
			inputDataRecord.XM_ImportOfDBServer(ctrlRecord,strInputDataRecord);

			// 出力用データレコードを生成
			ctrlRecord = new XM_ControlRecord(XM_DBServerMain.wedgeLog);
			ctrlRecord.addXM_Import(strDataRecord);
			dataRecord = new XM_DataRecord(ctrlRecord);
			dataRecord.XM_ImportOfDBServer(ctrlRecord,strDataRecord);
			accessLogOnRequest("executeQuery11DBServer", sql, ctrlRecord, inputDataRecord);
			// Debug SQL文
			ctrlRecord.XM_setDetailMsg(this,"SQL : " + sql);

			
			if (profileLogMode) {
                requestType = ctrlRecord.getXM_ControlData(9);
                requestId = ctrlRecord.getXM_ControlData(11);
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection start");
            }
			
			// AP側から通知された接続ＩＤを取得
			String transactionID = dataRecord.getXM_ControlData(6);
			// その接続ＩＤとDatabaseオブジェクトマップを検索し、オブジェクトを取得
			database = m_DatabaseMain.getAccessUser(transactionID);
			if (database == null) {
				// 接続ＩＤから接続先オブジェクトマッピングに見つからないとき
				throw new Exception("データベースオブジェクト取得エラー(接続ID=" + transactionID + ")");
			}
	
			if (profileLogMode) {
			    XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection end");
			}
			
			// DBアクセス中に設定
			database.setDBAccess();
			
			if (profileLogMode) {
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec sql start");
	        }
			
			// SQL文を実行
			String result = database.createXM_Statement().executeQuery11(
					sql,
					inputDataRecord,
					dataRecord,
					requestType,
					requestId);
			
			if (profileLogMode) {
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec sql end");
	        }
			
			// A result other than "1" keeps "Query Execute Error" in field 16 and leads finally to
			// write "2" into field 15.
			if (!result.equals("1")) {	
				
				isSuccess = false;
				
				dataRecord.setXM_ControlData(
						16,
						"Query Execute Error");			
			}
			
		} catch (Throwable e1) {
			if (e1 instanceof OutOfMemoryError) {
				System.gc();
			}
			// SQLExceptionをコントロールレコードに格納
			setSQLExceptionControlRecord(ctrlRecord,e1);
			// エラーログ出力
			XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), e1);
			
			isSuccess = false;
			
			if (dataRecord == null) {
				dataRecord = new XM_DataRecord(ctrlRecord);
			}
			dataRecord.setXM_ControlData(16,
				e1.toString());			
		
		} finally {
			if (isSuccess) {
				dataRecord.setXM_ControlData(
						15,
						"1");
				dataRecord.setXM_ControlData(
						16,
						"");
			} else {
				dataRecord.setXM_ControlData(
						15,
						"2");
			}

			// DBアクセス中を解除
			if (database != null) {
				database.setUnDBAccess();
			}
			
			if (profileLogMode) {
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - Query11DBServer end");
            }
			
			accessLogOnResponse("executeQuery11DBServer", sql, ctrlRecord, inputDataRecord, dataRecord);
			return dataRecord.XM_ExportToDBTransaction();
		}
	}

	/**
	 * SQL処理を行います。
	 *
	 * @param	sql				AP側が発行したSQL文
	 * @param	strDataRecord	<code>XM_DataRecord.java</code>のExport文
	 * @return					<code>XM_ControlRecord.java</code>のExport文
	 */
	public String executeUpdateDBServer(String sql, String strDataRecord) {
		
		// Runs a data-changing SQL statement with values taken from one data export, and returns
		// the control record export, not the data record.
		XM_ControlRecord ctrlRecord = null;
		XM_DataRecord dataRecord = null;
		String retStr = "";
		XM_Database database = null;
		boolean isSuccess = true;
		
		
		boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();
		String requestType = null;
		String requestId = null;
		if (profileLogMode) {
		    XM_DBServerMain.wedgeLog.profileLog("UpdateDBServer start");
		}
		// テストログモードが有効の場合
		if (testLogMode) {
			writeDebugFile("[executUpdateDBServer]\n<SQL>\n" + sql + "\n<InputData>\n" + strDataRecord + "\n");
		}
		
		try {

			// The control record is built without addXM_Import; the data import that follows works
			// with it.
			ctrlRecord = new XM_ControlRecord(XM_DBServerMain.wedgeLog);

			// Debug出力
			ctrlRecord.XM_setDetailMsg(this,"SQL : " + sql);

			// 入力用データレコードを生成
			dataRecord = new XM_DataRecord(ctrlRecord);
			// Export文を取り込む
			dataRecord.XM_ImportOfDBServer(ctrlRecord,strDataRecord);
			// The data record goes in as the request input, and the response log later gets a null
			// output, since an update returns no rows.
			accessLogOnRequest("executeUpdateDBServer", sql, ctrlRecord, dataRecord);
			
			if (profileLogMode) {
                requestType = ctrlRecord.getXM_ControlData(9);
                requestId = ctrlRecord.getXM_ControlData(11);
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection start");
            }
			
			
			// AP側から通知された接続ＩＤを取得
			String transactionID = dataRecord.getXM_ControlData(6);
			// その接続ＩＤとDatabaseオブジェクトマップを検索し、オブジェクトを取得
			database = m_DatabaseMain.getAccessUser(transactionID);
			if (database == null) {
				// 接続ＩＤから接続先オブジェクトマッピングに見つからないとき
				throw new Exception("データベースオブジェクト取得エラー(接続ID=" + transactionID + ")");
			}
	
			if (profileLogMode) {
			    XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection end");
			}
			
			// DBアクセス中に設定
			database.setDBAccess();
			
			if (profileLogMode) {
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec sql start");
	        }
	
			// SQL文を実行
			String result = database.createXM_Statement().executeUpdate(sql,dataRecord,requestType,requestId);
			
			if (profileLogMode) {
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec sql end");
	        }
	
			// A result other than "1" puts "Update Execute Error" into field 16, and finally then
			// writes "2" into field 15.
			if (!result.equals("1")) {
	
				isSuccess = false;
				
				dataRecord.setXM_ControlData(
						16,
						"Update Execute Error");			
			}

		} catch (Throwable e1) {
			if (e1 instanceof OutOfMemoryError) {
				System.gc();
			}
			// SQLExceptionをコントロールレコードに格納
			setSQLExceptionControlRecord(ctrlRecord,e1);
			// エラーログ出力
			XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), e1);
			
			isSuccess = false;
			
			dataRecord.setXM_ControlData(16,
				e1.toString());			
		
		} finally {
			if (isSuccess) {
				dataRecord.setXM_ControlData(
						15,
						"1");
				dataRecord.setXM_ControlData(
						16,
						"");
			} else {
				dataRecord.setXM_ControlData(
						15,
						"2");
			}
			
			// DBアクセス中を解除
			if (database != null) {
				database.setUnDBAccess();
			}
			
			if (profileLogMode) {
			    XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - UpdateDBServer end");
			}

			accessLogOnResponse("executeUpdateDBServer", sql, ctrlRecord, dataRecord, null);
			// Success or failure is written through dataRecord, but the control record's export is
			// the one returned to the caller.
			return ctrlRecord.XM_ExportTransaction();
		}
	}


	/**
	 * ストアードプロシージャを呼び出します。
	 *
	 * @param	sql				AP側が発行したSQL文
	 * @param	inputData		入力用<code>XM_DataRecord.java</code>のExport文
	 * @param	outputData		出力用<code>XM_DataRecord.java</code>のExport文
	 * @return					<code>XM_DataRecord.java</code>のExport文
	 */
	public String executeCallDBServer(String sql, String inputData, String outputData) {
		
		// Calls a stored procedure: inputData holds the parameters passed in and outputData holds
		// the fields that receive out values.
		XM_ControlRecord ctrlRecord = null;
		XM_DataRecord outputDataRecord = null;
		XM_DataRecord inputDataRecord = null;
		String retStr = "";
		XM_Database database = null;
		boolean isSuccess = true;
		
		
		boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();
		String requestType = null;
		String requestId = null;
		if (profileLogMode) {
		    XM_DBServerMain.wedgeLog.profileLog("CallDBServer start");
		}
		// テストログモードが有効の場合
		if (testLogMode) {
			writeDebugFile("[executeQueryDBServer]\n<SQL>\n" + 
					  sql + "\n<InputData>\n" + inputData +  "\n<OutputData>\n" + outputData + "\n");
		}		

		
		try {
			// コントロールレコードを生成
			ctrlRecord = new XM_ControlRecord(XM_DBServerMain.wedgeLog);
			// As in the three-argument queries, the first control record serves only the input
			// record and is replaced for the output record just below.
			ctrlRecord.addXM_Import(inputData);
			// 入力用データレコードを生成 
			inputDataRecord = new XM_DataRecord(ctrlRecord);
			// Export文を取り込む
			inputDataRecord.XM_ImportOfDBServer(ctrlRecord,inputData);

			// 出力用データレコードを生成
			ctrlRecord = new XM_ControlRecord(XM_DBServerMain.wedgeLog);
			ctrlRecord.addXM_Import(outputData);

			outputDataRecord = new XM_DataRecord(ctrlRecord);
			outputDataRecord.XM_ImportOfDBServer(ctrlRecord,outputData);
			// Logged with the output side's control record and the input record's items.
			accessLogOnRequest("executeCallDBServer", sql, ctrlRecord, inputDataRecord);
			
			// Debug SQL文
			ctrlRecord.XM_setDetailMsg(this,"SQL : " + sql);

			
			if (profileLogMode) {
                requestType = ctrlRecord.getXM_ControlData(9);
                requestId = ctrlRecord.getXM_ControlData(11);
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection start");
            }
			
			// AP側から通知された接続ＩＤを取得
			String transactionID = outputDataRecord.getXM_ControlData(6);
			// その接続ＩＤとDatabaseオブジェクトマップを検索し、オブジェクトを取得
			database = m_DatabaseMain.getAccessUser(transactionID);
			// The connection ID is read from field 6 of the output record, as in the other
			// two-record methods.
			if (database == null) {
				// 接続ＩＤから接続先オブジェクトマッピングに見つからないとき
				throw new Exception("データベースオブジェクト取得エラー(接続ID=" + transactionID + ")");
			}
	
			if (profileLogMode) {
			    XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection start end");
			}
			
			// DBアクセス中に設定
			database.setDBAccess();
			
			if (profileLogMode) {
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec sql start");
	        }
			
			// SQL文を実行
			String result = database.createXM_Statement().executeCall(
					sql,
					inputDataRecord,
					outputDataRecord,
					requestType,
					requestId);
			
			if (profileLogMode) {
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec sql end");
	        }
			
			// A result other than "1" sets the message "Call Stored Procedure Error", and finally
			// then sets field 15 to "2".
			if (!result.equals("1")) {	
				
				isSuccess = false;
				
				outputDataRecord.setXM_ControlData(
						16,
						"Call Stored Procedure Error");			
			}
			
		} catch (Throwable e1) {
			if (e1 instanceof OutOfMemoryError) {
				System.gc();
			}
			// SQLExceptionをコントロールレコードに格納
			setSQLExceptionControlRecord(ctrlRecord,e1);
			// エラーログ出力
			XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), e1);
			
			isSuccess = false;
			
			if (outputDataRecord == null) {
				outputDataRecord = new XM_DataRecord(ctrlRecord);
			}
			outputDataRecord.setXM_ControlData(16,
				e1.toString());			
		
		} finally {
			if (isSuccess) {
				outputDataRecord.setXM_ControlData(
						15,
						"1");
				outputDataRecord.setXM_ControlData(
						16,
						"");
			} else {
				outputDataRecord.setXM_ControlData(
						15,
						"2");
			}

			// DBアクセス中を解除
			if (database != null) {
				database.setUnDBAccess();
			}
			
			if (profileLogMode) {
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - CallDBServer end");
            }
			
			accessLogOnResponse("executeCallDBServer", sql, ctrlRecord, inputDataRecord, outputDataRecord);
			// The output record's export carries any out-parameter values together with fields 15
			// and 16.
			return outputDataRecord.XM_ExportToDBTransaction();
		}
	}
	
	
	/**
	 * データベースから取得したコネクションをコミットし、保持します。
	 *
	 * @param	controlData						<code>XM_ControlRecord.java</code>のExport文
	 * @return									<code>XM_ControlRecord.java</code>のExport文
	 */
	public String executeCommitDBServer(String controlData) {

		// Commits the work on the connection named in field 6 and leaves the connection held for
		// later requests.
		XM_ControlRecord ctrlRecord = null;
		String retStr = "";
		XM_Database database = null;
		boolean isSuccess = true;
		
		
		boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();
		String requestType = null;
		String requestId = null;
		if (profileLogMode) {
		    XM_DBServerMain.wedgeLog.profileLog("CommitDBServer start");
		}
		if (testLogMode) {
			writeDebugFile("[executeCommitDBServer]\n<ControlData>\n" + controlData + "\n");
		}

		try {
			// コントロールレコードを生成
			ctrlRecord = new XM_ControlRecord(XM_DBServerMain.wedgeLog);
			// Only a control export is passed in; field 6 names the connection to commit.
			ctrlRecord.addXM_Import(controlData);
			accessLogOnRequest("executeCommitDBServer", null, ctrlRecord, null);
			
			if (profileLogMode) {
                requestType = ctrlRecord.getXM_ControlData(9);
                requestId = ctrlRecord.getXM_ControlData(11);
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection start");
            }
			
			// AP側から通知された接続ＩＤを取得
			String transactionID = ctrlRecord.getXM_ControlData(6);
			// その接続ＩＤとDatabaseオブジェクトマップを検索し、オブジェクトを取得
			database = m_DatabaseMain.getAccessUser(transactionID);
			// As in the query methods, an unknown ID is thrown and ends up as status "2" with the
			// exception text in field 16.
			if (database == null) {
				// 接続ＩＤから接続先オブジェクトマッピングに見つからないとき
				throw new Exception("データベースオブジェクト取得エラー(接続ID=" + transactionID + ")");
			}
		
			if (profileLogMode) {
			    XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection start end");
			}
			
			// DBアクセス中に設定
			database.setDBAccess();
			
			if (profileLogMode) {
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec commit start");
	        }
			
			// コミット実行
			database.XM_Commit();
			
			if (profileLogMode) {
	            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec commit end");
	        }
			
		} catch (Throwable e) {
			if (e instanceof OutOfMemoryError) {
				System.gc();
			}
			// SQLExceptionをコントロールレコードに格納
			setSQLExceptionControlRecord(ctrlRecord,e);
			XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), e);
			
			isSuccess = false;
			
			ctrlRecord.setXM_ControlData(
					16,
					e.toString());
		} finally {
			// Unlike the query methods, field 16 is not cleared on success, so it keeps whatever
			// the imported control data held.
			if (isSuccess) {
				ctrlRecord.setXM_ControlData(
						15,
						"1");
			} else {
				ctrlRecord.setXM_ControlData(
						15,
						"2");
			}
			// DBアクセス中を解除
			if (database != null) {
				database.setUnDBAccess();
			}
			
			if (profileLogMode) {
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - CommitDBServer end");
            }
			// リターンストリングを返す
			accessLogOnResponse("executeCommitDBServer", null, ctrlRecord, null, null);
			return ctrlRecord.XM_ExportTransaction();
		}
	}

	/**
	 * データベースから取得したコネクションを切断します。
	 *
	 * @param	controlData						<code>XM_ControlRecord.java</code>のExport文
	 * @return									<code>XM_ControlRecord.java</code>のExport文
	 */
	public String executeEndDBServer(String controlData) {

		// Commits and then releases the connection named in field 6, ending the sequence begun by
		// executeStartDBServer.
		XM_ControlRecord ctrlRecord = null;
		String retStr = "";
		XM_Database database = null;
		boolean isSuccess = true;
		
		
		boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();
		String requestType = null;
		String requestId = null;
		if (profileLogMode) {
		    XM_DBServerMain.wedgeLog.profileLog("EndDBServer start");
		}
		if (testLogMode) {
			writeDebugFile("[executeEndDBServer]\n<ControlData>\n" + controlData + "\n");
		}

		try {
			// コントロールレコードを生成
			ctrlRecord = new XM_ControlRecord(XM_DBServerMain.wedgeLog);
			ctrlRecord.addXM_Import(controlData);
			accessLogOnRequest("executeEndDBServer", null, ctrlRecord, null);
			
			if (profileLogMode) {
                requestType = ctrlRecord.getXM_ControlData(9);
                requestId = ctrlRecord.getXM_ControlData(11);
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection start");
            }
			
			// AP側から通知された接続ＩＤを取得
			String transactionID = ctrlRecord.getXM_ControlData(6);
			// その接続ＩＤとDatabaseオブジェクトマップを検索し、オブジェクトを取得
			database = m_DatabaseMain.getAccessUser(transactionID);
			// An unknown ID is only logged here and not thrown, so isSuccess stays true and the
			// caller still gets field 15 "1".
			if (database == null) {
				// 接続ＩＤから接続先オブジェクトマッピングに見つからないとき
			    XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), "データベースオブジェクト取得エラー(接続ID=" + transactionID + ")");
			} else {

				if (profileLogMode) {
				    XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection end");
				}
				
				// DBアクセス中に設定
				database.setDBAccess();

				// コミット実行
				try{
					if (profileLogMode) {
			            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec commit start");
			        }
					// A failed commit is caught here rather than by the outer handler, so the
					// release below still runs.
					database.XM_Commit();
					if (profileLogMode) {
                        XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec commit end");
                    }
				} catch(Throwable e0){
					if (e0 instanceof OutOfMemoryError) {
						System.gc();
					}
					// SQLExceptionをコントロールレコードに格納
					setSQLExceptionControlRecord(ctrlRecord,e0);
					XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), e0);
					// Only a commit failure marks the request as failed; field 16 gets the error
					// text and finally writes "2".
					isSuccess = false;
					ctrlRecord.setXM_ControlData(16, e0.toString());
				}
				
				// The connection is released whether or not the commit worked.
				try{
					if (profileLogMode) {
			            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - release connection start");
			        }
					database.releaseConnection();
					if (profileLogMode) {
                        XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - release connection end");
                    }
				} catch(Throwable e1) {
					if (e1 instanceof OutOfMemoryError) {
						System.gc();
					}
					// SQLExceptionをコントロールレコードに格納
					setSQLExceptionControlRecord(ctrlRecord,e1);
					// A release failure is logged and SQL details are stored in fields 19 to 21,
					// but isSuccess is left unchanged, so status stays "1" if the commit
					// succeeded.
					XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), e1);
				}
			}

		} catch (Throwable e1) {
			if (e1 instanceof OutOfMemoryError) {
				System.gc();
			}
			// SQLExceptionをコントロールレコードに格納
			setSQLExceptionControlRecord(ctrlRecord,e1);
			XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), e1);
			
			isSuccess = false;
			
			ctrlRecord.setXM_ControlData(
					16,
					e1.toString());
		} finally {

			// Example: the commit works and release throws, giving field 15 "1"; the commit throws
			// and release works, giving field 15 "2" and field 16 holding the commit error.
			if (isSuccess) {
				ctrlRecord.setXM_ControlData(
						15,
						"1");
			} else {
				ctrlRecord.setXM_ControlData(
						15,
						"2");
			}
			// DBアクセス中を解除
			if (database != null) {
				database.setUnDBAccess();
			}
			
			if (profileLogMode) {
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - EndDBServer end");
            }
			// リターンストリングを返す
			accessLogOnResponse("executeEndDBServer", null, ctrlRecord, null, null);
			return ctrlRecord.XM_ExportTransaction();
		}
	}

	/**
	 * データベースのロールバック処理を行い、
	 * コネクションを切断します。
	 *
	 * @param	controlData						<code>XM_ControlRecord.java</code>のExport文
	 * @return									<code>XM_ControlRecord.java</code>のExport文
	 */
	public String executeAbortEndDBServer(String controlData) {

		// Rolls back and releases the connection named in field 6; it uses the same nested try
		// structure as executeEndDBServer.
		XM_ControlRecord ctrlRecord = null;
		String retStr = "";
		XM_Database database = null;
		boolean isSuccess = true;
		
		
		boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();
		String requestType = null;
		String requestId = null;
		if (profileLogMode) {
		    XM_DBServerMain.wedgeLog.profileLog("AbortDBServer start");
		}
		if (testLogMode) {
			writeDebugFile("[executeAbortEndDBServer]\n<ControlData>\n" + controlData + "\n");
		}


		try {

			// コントロールレコードを生成
			ctrlRecord = new XM_ControlRecord(XM_DBServerMain.wedgeLog);
			ctrlRecord.addXM_Import(controlData);
			accessLogOnRequest("executeAbortEndDBServer", null, ctrlRecord, null);
			
			if (profileLogMode) {
                requestType = ctrlRecord.getXM_ControlData(9);
                requestId = ctrlRecord.getXM_ControlData(11);
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection start");
            }
			
			// AP側から通知された接続ＩＤを取得
			String transactionID = ctrlRecord.getXM_ControlData(6);
			// その接続ＩＤとDatabaseオブジェクトマップを検索し、オブジェクトを取得
			database = m_DatabaseMain.getAccessUser(transactionID);
			// As in executeEndDBServer, an unknown ID is only logged, and the call still returns
			// status "1".
			if (database == null) {
				// 接続ＩＤから接続先オブジェクトマッピングに見つからないとき
			    XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), "データベースオブジェクト取得エラー(接続ID=" + transactionID + ")");
			} else {
	
				if (profileLogMode) {
				    XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - get db connection end");
				}
				
				// DBアクセス中に設定
				database.setDBAccess();

				// ロールバック実行
				try{
					if (profileLogMode) {
			            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec rollback start");
			        }
					// The rollback has its own try so that the release below runs even when the
					// rollback fails.
					database.XM_Rollback();
					if (profileLogMode) {
                        XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - exec rollback end");
                    }
				}catch (Throwable e0) {
					if (e0 instanceof OutOfMemoryError) {
						System.gc();
					}
					// SQLExceptionをコントロールレコードに格納
					setSQLExceptionControlRecord(ctrlRecord,e0);
					// Unlike a commit failure in executeEndDBServer, a rollback failure does not
					// set isSuccess to false; it only logs and fills fields 19 to 21 if it is an
					// SQLException.
					XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), e0);
				}
				try{
					if (profileLogMode) {
			            XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - release connection start");
			        }
					
					// Release failures are likewise only logged; only exceptions that escape to
					// the outer catch turn field 15 into "2".
					database.releaseConnection();
					
					if (profileLogMode) {
                        XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - release connection end");
                    }
				}catch (Throwable e1) {
					if (e1 instanceof OutOfMemoryError) {
						System.gc();
					}
					// SQLExceptionをコントロールレコードに格納
					setSQLExceptionControlRecord(ctrlRecord,e1);
					XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), e1);
				}
			}

		} catch (Throwable e) {
			if (e instanceof OutOfMemoryError) {
				System.gc();
			}
			// SQLExceptionをコントロールレコードに格納
			setSQLExceptionControlRecord(ctrlRecord,e);
			XM_DBServerMain.wedgeLog.errorLog(ctrlRecord.getVector(), e);
			
			isSuccess = false;
			
			ctrlRecord.setXM_ControlData(
					16,
					e.toString());
		} finally {
			if (isSuccess) {
				ctrlRecord.setXM_ControlData(
						15,
						"1");
			} else {
				ctrlRecord.setXM_ControlData(
						15,
						"2");
			}
			// DBアクセス中を解除
			if (database != null) {
				database.setUnDBAccess();
			}
			
			if (profileLogMode) {
                XM_DBServerMain.wedgeLog.profileLog(requestType + "@" + requestId + " - AbortDBServer end");
            }
			// リターンストリングを返す
			accessLogOnResponse("executeAbortEndDBServer", null, ctrlRecord, null, null);
			return ctrlRecord.XM_ExportTransaction();
		}
	}
	
	/**
	 * 管理用の情報（接続状況、スレッド一覧）を返します。
	 */
	public String require(String key) {
	    // A null key, like any key not listed below, returns null.
	    if (key == null) return null;
	    // The key is matched without regard to case, so "ThreadList" and "threadlist" behave
	    // alike.
	    String k = key.toLowerCase();
	    if (k.equals("connectionstatus")) {
	        // Gives the same status text that the profile log writes when a connection is opened.
	        return m_DatabaseMain.getConnectionsCountStatus();
	    } else if (k.equals("threadlist")) {
	    	StringBuffer sb = new StringBuffer();
	    	// activeCount is only an estimate, so the array is sized from it and the loop below is
	    	// bounded by the count that enumerate returns.
	    	Thread[] threadArray = new Thread[Thread.activeCount()];
	    	// enumerate copies the threads of the current thread's group and its subgroups, up to
	    	// the array length, and returns how many it copied.
	    	int activeThreads = Thread.enumerate(threadArray) ;
	    	for (int i = 0; i < activeThreads; i++) {
	    		// Each line holds the thread's class name, not the thread's own name, one line per
	    		// thread.
	    		sb.append(threadArray[i].getClass().getName() + "\n");
	    	}
	        return new String(sb);
	    }
	    return null;
	}
	
	/**
	 * SQLExceptionの情報をコントロールレコードにセットします。
	 * 引数のオブジェクトがSQLException以外の場合は何もしません。
	 * 
	 * @param	ctrlRecord		コントロールレコード
	 * @param	ithrowable		発生した例外
	 */
	private void setSQLExceptionControlRecord(XM_ControlRecord ctrlRecord,Throwable ithrowable) {
		
	    try{
		
		// Non-SQL throwables leave fields 19 to 21 untouched; only SQLException details are
		// written there.
		if (ithrowable instanceof SQLException) {
			SQLException sqle = (SQLException)ithrowable;
			
			// Fields 19, 20 and 21 hold the vendor error code as text, the SQLState and the
			// message.
			ctrlRecord.setXM_ControlData(19,Integer.toString(sqle.getErrorCode()));
			ctrlRecord.setXM_ControlData(20,	sqle.getSQLState());
			ctrlRecord.setXM_ControlData(21,	sqle.getMessage());
		}
		
		} catch (Throwable ithrowable2) {
            // Any failure while recording the error is printed and not rethrown, so the caller's
            // catch block can go on to log and set the status.
            ithrowable2.printStackTrace();
        }
	}
	
	/**
	 * テストログファイルに書き込む
	 */
	private void writeDebugFile(String strWrite) {

		BufferedWriter bw = null;
		try {
			// Opens in append mode, so each request adds a block to the file and earlier entries
			// stay.
			bw = new BufferedWriter(new FileWriter(testLogFileName,true));
			bw.write(strWrite);
			bw.newLine();
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
			// The writer is closed in finally, so the file handle is freed even when the write
			// fails.
			if (bw != null) {
				try {
					bw.close();
				} catch (Exception e1) {
				    e1.printStackTrace();
				}
				bw = null;
			}
		}
	}

	/**
	 * Does nothing; a call that returns without RemoteException shows the remote object is
	 * reachable.
	 */
	public void alive() throws RemoteException {
	}

	public void shutdown() throws RemoteException {

		// The exit runs on a separate thread, so this remote call can return to its caller before
		// the JVM stops.
		new Thread() {
			public void run() {
				try {
					// Waits one second (1000 ms) before exiting, which gives the RMI reply time to
					// be sent.
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Ends the whole JVM with status 0, so any requests still running in other threads
				// stop too.
				System.exit(0);
			}
		}.start();

	}
}
