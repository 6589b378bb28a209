/*
 * Exposes a database access service over Java RMI that takes UTF-8 XML requests and answers with
 * UTF-8 XML, including when processing fails. A client session runs in order: executeStartDBServer
 * opens a WedgeDBDatabase, registers it with the shared WedgeDBMain and returns its connection ID.
 * executeDBServer then runs SQL on the connection found by that ID. executeEndDBServer commits or
 * executeAbortEndDBServer rolls back, and each of them releases the connection and unregisters it.
 * Each request parses the XML with WedgeParserOfDBData, reads and writes fields of the first
 * control record, and reports status "1" for success or "2" for failure.
 */
package jp.ne.melrodex.wedge.tool.dbserver.main;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.ne.melrodex.wedge.common.datacontrol.ControlRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.dbserver.controler.WedgeDBDatabase;
import jp.ne.melrodex.wedge.tool.dbserver.controler.WedgeDBMain;
import jp.ne.melrodex.wedge.tool.dbserver.controler.WedgeDBStatement;

public class WedgeDBServer extends java.rmi.server.UnicastRemoteObject implements WedgeIDBServerMain {
	/**
	 * Static, so every instance shares the WedgeDBMain passed most recently to init; it holds the
	 * connection registry that all four request methods use.
	 */
	static private WedgeDBMain m_DatabaseMain;
	/**
	 * Pattern for the repository update time written on start: fourteen digits, a four-digit year
	 * followed by month, day, 24-hour hour, minute and second.
	 */
	private static String REPOSITORY_DATE_FORMAT = "yyyyMMddHHmmss";
	/**
	 * Read from the server configuration in init; when true, each request's raw input (and SQL for
	 * executeDBServer) is appended to testLogFileName.
	 */
	private boolean testLogMode = false;
	private String testLogFileName = null;

	/**
	 * Uses the no-argument UnicastRemoteObject constructor, which exports the object on an
	 * anonymous port.
	 */
	public WedgeDBServer(WedgeDBMain databaseMain) throws java.rmi.RemoteException {
		super();
		this.init(databaseMain);
	}
	/**
	 * Exports the object on the given port instead of an anonymous one.
	 */
	public WedgeDBServer(WedgeDBMain databaseMain, int port) throws java.rmi.RemoteException {
		super(port);
		this.init(databaseMain);
	}
	protected void init(WedgeDBMain databaseMain){
		m_DatabaseMain = databaseMain;

		// Reads WedgeDBServerMain.config, so the configuration must be loaded before any instance
		// is created.
		testLogMode     = WedgeDBServerMain.config.getTestLogMode();
		testLogFileName = WedgeDBServerMain.config.getTestLogFileName();

		System.out.println("\t*** WedgeDBServer Start ***");
	}
	/**
	 * Terminates the shared WedgeDBMain; shutdown calls this directly, and the JVM may also call
	 * it when the object is collected.
	 */
	protected void finalize() {
		m_DatabaseMain.terminate();
	}
	/**
	 * Opens a new connection for a client and answers with a control record carrying status,
	 * connection ID and repository update time, or with status "2" and error messages.
	 */
	public byte[] executeStartDBServer(byte[] xmldata) {
		String inputxml = null;
		String resultxml = null;
		WedgeServerRecord controlrecord = null;
		WedgeServerDataRecord cRecord = null;
		WedgeDBDatabase db = null;

		try {
			// 入力XMLデータを文字列型へ変換
			try {
				// An unsupported encoding becomes a RuntimeException that the outer catch logs;
				// since no control record exists yet, the reply is the generic error XML.
				inputxml = new String(xmldata, "UTF8");
			} catch (UnsupportedEncodingException e) {
				WedgeDBServerMain.wedgeLog.errorLog(WedgeMessage.getToolDBMessage("DBS_FROM_UTF8_ERROR",
					new String[]{new String(xmldata)}), e);
				throw new RuntimeException(WedgeMessage.getToolDBMessage("DBS_EXECUTE_ERROR"), e);
			}
			if(testLogMode){
				writeDebugFile("[StartDBServer]\n"+inputxml+"\n");
			}
			// 入出力XMLデータをレコードオブジェクトへ分解
			WedgeParserOfDBData wedgeParser = new WedgeParserOfDBData();
			// A parse failure leaves controlrecord null, which later selects the error XML in
			// finally.
			wedgeParser.Import(inputxml);
			// XMLレコードオブジェクトの取り出し
			controlrecord =  wedgeParser.getControlRecord();
			// コントロールレコードからアクセス要求先情報レコードを取得
			cRecord = controlrecord.firstObject();

			// Connection,Statementの取り出し(データベースに接続)
			db = new WedgeDBDatabase(m_DatabaseMain);
			// The connection attempt begins with start(), and this loop spins until isConnected()
			// is true; isConnectable() then tells whether the attempt produced a usable
			// connection.
			db.start();
			while(!(db.isConnected())){}
			if(db.isConnectable() == false){
				try{
					// The retry message with the connection ID stays in detailmessage if reConnect
					// fails, so the error reply carries it.
					cRecord.setObjectValue("detailmessage", WedgeMessage.getToolDBMessage("DBS_RETRY",  db.getConnectionID()));
					db.reConnect(cRecord);
				}catch(Throwable wt){
					// On OutOfMemoryError a collection is requested before the connection is
					// released, then the error is rethrown to the outer catch, which sets status
					// "2".
					if(wt instanceof OutOfMemoryError){
						System.gc();
					}
					db.releaseConnection();
					throw wt;
				}
			}
			// detailmessage holds the request XML while the connection is being registered and is
			// emptied once the reply fields are set.
			cRecord.setObjectValue("detailmessage", inputxml);
			// Registering makes the connection findable by its ID in later executeDBServer,
			// executeEndDBServer and executeAbortEndDBServer calls.
			m_DatabaseMain.addAccessUser(db);
			db.setName(db.getConnectionID());

			cRecord.setObjectValue("status","1");
			cRecord.setObjectValue("connectionid",db.getConnectionID());
			cRecord.setObjectValue("repositoryupdatetime",
				new SimpleDateFormat(REPOSITORY_DATE_FORMAT).format(new Date()));
			cRecord.setObjectValue("detailmessage","");
		} catch (Throwable e) {
			//出力データの設定
			if (cRecord != null) {
				// With a control record the failure goes into the reply; without one only the raw
				// input is logged.
				WedgeDBServerMain.wedgeLog.errorLog(cRecord, e);
				cRecord.setObjectValue("status","2");
				cRecord.setObjectValue("message",WedgeMessage.getToolDBMessage("DBS_START_ERROR"));
				cRecord.setObjectValue("exceptionmessage",
					WedgeDBServerMain.wedgeLog.removeCrLfFromMessage(e.getMessage()));
			}else{
				WedgeDBServerMain.wedgeLog.errorLog(inputxml, e);
			}
		} finally {
			// 出力XMLデータの作成
			if(controlrecord == null){
				// XMLデータに分解出来なかった場合は、エラー用XMLを出力
				resultxml = ControlRecord.getErrorXml();
			}else{
				// XMLデータが生成されたときは、制御レコードのみをXML化
				resultxml = getResultXML(controlrecord);
			}
			try{
				// The reply is encoded in finally; if encoding fails, the thrown RuntimeException
				// replaces the return, so the client gets an exception instead of XML.
				xmldata = resultxml.getBytes("UTF8");
			} catch (UnsupportedEncodingException e) {
				WedgeDBServerMain.wedgeLog.errorLog(WedgeMessage.getToolDBMessage("DBS_TO_UTF8_ERROR",
					new String[]{resultxml}));
				throw new RuntimeException(WedgeMessage.getToolDBMessage("DBS_EXECUTE_ERROR"), e);
			}catch (OutOfMemoryError e){
				String msg = WedgeMessage.getToolDBMessage("DBS_OUT_OF_MEMORY_AT_ENCODING");
				WedgeDBServerMain.wedgeLog.errorLog(msg, e);
				throw new RuntimeException(msg, e);
			}
			resultxml = null;
			inputxml = null;
			controlrecord = null;
			cRecord = null;
			db = null;
			// 例外発生時も結果XMLを返す
			return xmldata;
		}
	}
	/**
	 * Delegates with batchSize 0; what that value means is decided by
	 * WedgeDBStatement.executeUpdate.
	 */
	public byte[] executeDBServer(byte[] xmldata, String sql) {
		return executeDBServer(xmldata, sql, 0);
	}
	/**
	 * Runs one SQL statement on a connection registered by executeStartDBServer and answers with
	 * the control record, plus the output record for queries.
	 */
	public byte[] executeDBServer(byte[] xmldata, String sql, int batchSize) {
		String inputxml = null;
		String resultxml = null;
		WedgeServerRecord controlrecord = null;
		WedgeServerRecord inputrecord = null;
		WedgeServerRecord outputrecord = null;
		WedgeServerDataRecord cRecord = null;

		try {
			// 入力XMLデータを文字列型へ変換
			try {
				inputxml = new String(xmldata,"UTF8");
			} catch (UnsupportedEncodingException e) {
				WedgeDBServerMain.wedgeLog.errorLog(WedgeMessage.getToolDBMessage("DBS_FROM_UTF8_ERROR",
					new String[]{new String(xmldata)}), e);
				throw new RuntimeException(WedgeMessage.getToolDBMessage("DBS_EXECUTE_ERROR"), e);
			}
			if(testLogMode){
				writeDebugFile("[ExecuteDBServer]\n"+inputxml+"\n[SQL]\n"+sql+"\n");
			}
			// 入出力XMLデータをレコードオブジェクトへ分解
			WedgeParserOfDBData wedgeParser = new WedgeParserOfDBData();
			wedgeParser.Import(inputxml);
			// XMLレコードオブジェクトの取り出し
			controlrecord =  wedgeParser.getControlRecord();
			inputrecord = wedgeParser.getInputRecord();
			outputrecord = wedgeParser.getOutputRecord();
			// コントロールレコードからアクセス要求先情報レコードを取得
			cRecord = controlrecord.firstObject();
			// Request XML and SQL sit in detailmessage during execution; every successful branch
			// clears it, and so does the catch.
			cRecord.setObjectValue("detailmessage", "XML="+inputxml+", SQL="+sql);
			// Connectionクラスの取り出し
			String connectionID = cRecord.getObjectValue("connectionid");
			WedgeDBDatabase db   = m_DatabaseMain.getAccessUser(connectionID);
			// An unknown connection ID raises an exception that the catch turns into a status "2"
			// reply.
			if(db == null){
				throw new Exception(WedgeMessage.getToolDBMessage("DBS_DBOBJECT_GET_ERROR",  connectionID));
			}
			WedgeDBStatement st = db.createDBStatement();
			// The sizes of the input and output records choose the call. Both empty runs
			// executeDeleteForUpdate. Output only runs executeQuery with the output record. Input
			// only runs executeUpdate with batchSize. Both non-empty runs the input-driven
			// executeQuery. For example, an empty input record with a non-empty output record runs
			// executeQuery(sql, cRecord, outputrecord) and the reply includes the exported output
			// record.
			int isize = inputrecord.getSize();
			int osize = outputrecord.getSize();
			// データベースアクセス後の各データへの処理の振り分け
			if(isize==0){
				if(osize==0){
					//**********************************************************************
					// 削除 + キー更新用のクエリーをそのまま単発実行する場合
					//**********************************************************************
					// SQLの実行並びに処理結果コード値の取得
					String statusval = st.executeDeleteForUpdate(sql,cRecord);
					// The statement call returns the status string that goes straight into the
					// reply.
					cRecord.setObjectValue("status", statusval);
					cRecord.setObjectValue("detailmessage","");
					//*******************************
					//* 出力用のXMLデータを作成
					//*******************************
					resultxml = getResultXML(controlrecord);
				}else{
					//**********************************************************************
					// 照会(入力レコードなし)の場合
					//**********************************************************************
					// SQLの実行並びに処理結果コード値の取得
					String statusval = st.executeQuery(sql,cRecord,outputrecord);
					cRecord.setObjectValue("status", statusval);
					cRecord.setObjectValue("detailmessage","");
					//*******************************
					//* 出力用のXMLデータを作成
					//*******************************
					resultxml = getResultXML(controlrecord,outputrecord);
				}
			}else{
				if(osize==0){
					//**********************************************************************
					// 更新系(入力レコードありの場合)の場合
					//**********************************************************************
					// SQLの実行並びに処理結果コード値の取得
					String statusval = st.executeUpdate(sql,cRecord,inputrecord,batchSize);
					cRecord.setObjectValue("status", statusval);
					cRecord.setObjectValue("detailmessage","");
					//*******************************
					//* 出力用のXMLデータを作成
					//*******************************
					resultxml = getResultXML(controlrecord);
				}else{
					//**********************************************************************
					// 照会(入力レコードありの場合)の場合
					//**********************************************************************
					// SQLの実行並びに処理結果コード値の取得
					String statusval = st.executeQuery(sql,cRecord,inputrecord,outputrecord);
					cRecord.setObjectValue("status", statusval);
					cRecord.setObjectValue("detailmessage","");
					//*******************************
					//* 出力用のXMLデータを作成
					//*******************************
					resultxml = getResultXML(controlrecord,outputrecord);
				}
			}
		} catch (Throwable e) {
			//ErrorLogへの出力
			if(cRecord != null){
				WedgeDBServerMain.wedgeLog.errorLog(cRecord,e);
				// Error replies carry only the control record, even for queries, because this
				// catch rebuilds resultxml with the single-argument getResultXML.
				cRecord.setObjectValue("status","2");
				cRecord.setObjectValue("message",WedgeMessage.getToolDBMessage("DBS_EXECUTE_ERROR"));
				cRecord.setObjectValue("exceptionmessage", 
					WedgeDBServerMain.wedgeLog.removeCrLfFromMessage(e.getMessage()));
				cRecord.setObjectValue("detailmessage","");
				//*******************************
				//* 出力用のXMLデータを作成
				//*******************************
				resultxml = getResultXML(controlrecord);
			}else{
				WedgeDBServerMain.wedgeLog.errorLog("XML="+inputxml+", SQL="+sql,e);
			}
		} finally {
			// resultxml stays null when the failure happened before cRecord was read, so the
			// generic error XML is sent.
			if(resultxml == null) {
				// 結果XMLが作成出来なかった場合は、エラー用XMLを出力
				resultxml = ControlRecord.getErrorXml();
			}
			try{
				xmldata = resultxml.getBytes("UTF8");
			} catch (UnsupportedEncodingException e) {
				WedgeDBServerMain.wedgeLog.errorLog(WedgeMessage.getToolDBMessage("DBS_TO_UTF8_ERROR",
					new String[]{resultxml}));
				throw new RuntimeException(WedgeMessage.getToolDBMessage("DBS_EXECUTE_ERROR"), e);
			}catch (OutOfMemoryError e){
				String msg = WedgeMessage.getToolDBMessage("DBS_OUT_OF_MEMORY_AT_ENCODING");
				WedgeDBServerMain.wedgeLog.errorLog(msg, e);
				throw new RuntimeException(msg, e);
			}
			inputxml = null;
			sql = null;
			resultxml = null;
			controlrecord = null;
			inputrecord = null;
			outputrecord = null;
			cRecord = null;
			// 例外発生時も結果XMLを返す
			return xmldata;
		}
	}
	/**
	 * Commits and releases a registered connection, then removes it from the registry.
	 */
	public byte[] executeEndDBServer(byte[] xmldata) {
		String inputxml = null;
		String resultxml = null;
		WedgeServerRecord controlrecord = null;
		WedgeServerDataRecord cRecord = null;

		try {
			// 入力XMLデータを文字列型へ変換
			try {
				inputxml = new String(xmldata, "UTF8");
			} catch (UnsupportedEncodingException e) {
				WedgeDBServerMain.wedgeLog.errorLog(WedgeMessage.getToolDBMessage("DBS_FROM_UTF8_ERROR",
						new String[] { new String(xmldata) }), e);
				throw new RuntimeException(WedgeMessage
						.getToolDBMessage("DBS_EXECUTE_ERROR"), e);
			}
			if(testLogMode){
				writeDebugFile("[EndDBServer]\n"+inputxml+"\n");
			}
			// 入出力XMLデータをレコードオブジェクトへ分解
			WedgeParserOfDBData wedgeParser = new WedgeParserOfDBData();
			wedgeParser.Import(inputxml);
			// XMLレコードオブジェクトの取り出し
			controlrecord =  wedgeParser.getControlRecord();
			// コントロールレコードからアクセス要求先情報レコードを取得
			cRecord = controlrecord.firstObject();
			// Connection,Statementの取り出し
			String connectionID = cRecord.getObjectValue("connectionid");
			WedgeDBDatabase db = m_DatabaseMain.getAccessUser(connectionID);
			// Status is set to "1" before the null check; a missing connection throws, and the
			// catch overwrites the status with "2".
			cRecord.setObjectValue("status","1");

			if (db == null) {
				throw new Exception(WedgeMessage
						.getToolDBMessage("DBS_DBOBJECT_GET_ERROR",  connectionID));
			}

			// Commit and release are tried independently: a failed commit still releases the
			// connection, and either failure only sets status "2" instead of ending the request.
			try{
				db.DBCommit();
			}catch(Throwable e){
				WedgeDBServerMain.wedgeLog.errorLog(cRecord,e);
				cRecord.setObjectValue("status","2");
			}
			try {
				db.releaseConnection();
			} catch (Throwable e) {
				WedgeDBServerMain.wedgeLog.errorLog(cRecord,e);
				cRecord.setObjectValue("status","2");
			}
			db = null;
			// The registry entry is removed whatever the outcome of commit and release.
			m_DatabaseMain.deleteAccessUser(connectionID);
			// With status "2", detailmessage is emptied before the reply is built.
			if(cRecord.getObjectValue("status").equals("2")){
				cRecord.setObjectValue("detailmessage","");
			}
		} catch (Throwable e) {
			if (cRecord != null) {
				WedgeDBServerMain.wedgeLog.errorLog(cRecord, e);
				cRecord.setObjectValue("status", "2");
				cRecord.setObjectValue("message", WedgeMessage
						.getToolDBMessage("DBS_END_ERROR"));
				cRecord.setObjectValue("exceptionmessage", 
						WedgeDBServerMain.wedgeLog.removeCrLfFromMessage(e.getMessage()));
			} else {
				WedgeDBServerMain.wedgeLog.errorLog(inputxml, e);
			}
		} finally {
			// 出力XMLデータの作成
			if (controlrecord == null) {
				// XMLデータに分解出来なかった場合は、エラー用XMLを出力
				resultxml = ControlRecord.getErrorXml();
			} else {
				// XMLデータが生成されたときは、制御レコードのみをXML化
				resultxml = getResultXML(controlrecord);
			}
			try{
				xmldata = resultxml.getBytes("UTF8");
			} catch (UnsupportedEncodingException e) {
				WedgeDBServerMain.wedgeLog.errorLog(WedgeMessage.getToolDBMessage("DBS_TO_UTF8_ERROR",
					new String[]{resultxml}));
				throw new RuntimeException(WedgeMessage.getToolDBMessage("DBS_EXECUTE_ERROR"), e);
			}catch (OutOfMemoryError e){
				String msg = WedgeMessage.getToolDBMessage("DBS_OUT_OF_MEMORY_AT_ENCODING");
				WedgeDBServerMain.wedgeLog.errorLog(msg, e);
				throw new RuntimeException(msg, e);
			}
			inputxml = null;
			resultxml = null;
			controlrecord = null;
			cRecord = null;
			// 例外発生時も結果XMLを返す
			return xmldata;
		}
	}
	/**
	 * Same flow as executeEndDBServer but rolls back instead of committing. Unlike the end path, a
	 * failed rollback or release also stores the exception message in the reply.
	 */
	public byte[] executeAbortEndDBServer(byte[] xmldata) {
		String inputxml = null;
		String resultxml = null;
		WedgeServerRecord controlrecord = null;
		WedgeServerDataRecord cRecord = null;

		try {
			// 入力XMLデータを文字列型へ変換
			try {
				inputxml = new String(xmldata, "UTF8");
			} catch (UnsupportedEncodingException e) {
				WedgeDBServerMain.wedgeLog.errorLog(WedgeMessage.getToolDBMessage("DBS_FROM_UTF8_ERROR",
						new String[] { new String(xmldata) }), e);
				throw new RuntimeException(WedgeMessage
						.getToolDBMessage("DBS_EXECUTE_ERROR"), e);
			}

			if(testLogMode){
				writeDebugFile("[AbortEndDBServer]\n"+inputxml+"\n");
			}
			// 入出力XMLデータをレコードオブジェクトへ分解
			WedgeParserOfDBData wedgeParser = new WedgeParserOfDBData();
			wedgeParser.Import(inputxml);
			// XMLレコードオブジェクトの取り出し
			controlrecord = wedgeParser.getControlRecord();
			// コントロールレコードからアクセス要求先情報レコードを取得
			cRecord = controlrecord.firstObject();
			// Connectionクラスの取り出し
			String connectionID = cRecord.getObjectValue("connectionid");
			WedgeDBDatabase db = m_DatabaseMain.getAccessUser(connectionID);
			cRecord.setObjectValue("status", "1");

			if (db == null) {
				throw new Exception(WedgeMessage.getToolDBMessage(
						"DBS_DBOBJECT_GET_ERROR", connectionID));
			}

			try {
				// A failed rollback still lets the release below run.
				db.DBRollback();
			} catch (Throwable e) {
				WedgeDBServerMain.wedgeLog.errorLog(cRecord, e);
				cRecord.setObjectValue("status", "2");
				cRecord.setObjectValue("exceptionmessage", 
						WedgeDBServerMain.wedgeLog.removeCrLfFromMessage(e.getMessage()));
			}

			try {
				db.releaseConnection();
			} catch (Throwable e) {
				WedgeDBServerMain.wedgeLog.errorLog(cRecord, e);
				cRecord.setObjectValue("exceptionmessage", 
						WedgeDBServerMain.wedgeLog.removeCrLfFromMessage(e.getMessage()));
				cRecord.setObjectValue("status", "2");
			}
			db = null;

			m_DatabaseMain.deleteAccessUser(connectionID);
			if(cRecord.getObjectValue("status").equals("2")){
				cRecord.setObjectValue("detailmessage","");
			}
		} catch (Throwable e) {
			if (cRecord != null) {
				WedgeDBServerMain.wedgeLog.errorLog(cRecord, e);
				cRecord.setObjectValue("status", "2");
				cRecord.setObjectValue("message", WedgeMessage
						.getToolDBMessage("DBS_END_ERROR"));
				cRecord.setObjectValue("exceptionmessage", 
						WedgeDBServerMain.wedgeLog.removeCrLfFromMessage(e.getMessage()));
			} else {
				WedgeDBServerMain.wedgeLog.errorLog(inputxml, e);
			}
		} finally {
			// 出力XMLデータの作成
			if (controlrecord == null) {
				// XMLデータに分解出来なかった場合は、エラー用XMLを出力
				resultxml = ControlRecord.getErrorXml();
			} else {
				// XMLデータが生成されたときは、制御レコードのみをXML化
				resultxml = getResultXML(controlrecord);
			}
			try{
				xmldata = resultxml.getBytes("UTF8");
			} catch (UnsupportedEncodingException e) {
				WedgeDBServerMain.wedgeLog.errorLog(WedgeMessage.getToolDBMessage("DBS_TO_UTF8_ERROR",
					new String[]{resultxml}));
				throw new RuntimeException(WedgeMessage.getToolDBMessage("DBS_EXECUTE_ERROR"), e);
			}catch (OutOfMemoryError e){
				String msg = WedgeMessage.getToolDBMessage("DBS_OUT_OF_MEMORY_AT_ENCODING");
				WedgeDBServerMain.wedgeLog.errorLog(msg, e);
				throw new RuntimeException(msg, e);
			}
			inputxml = null;
			resultxml = null;
			controlrecord = null;
			cRecord = null;
			// 例外発生時も結果XMLを返す
			return xmldata;
		}
	}
	/**
	 * Empty body: a call that returns normally only shows that the remote object answered.
	 */
	public void alive() throws java.rmi.RemoteException {}
	/**
	 * Returns at once while a separate thread carries out the shutdown, so the caller's remote
	 * call can complete before the process exits.
	 */
	public void shutdown() throws java.rmi.RemoteException{

		WedgeDBServer instance = this;
		//子スレッドを作成して終了処理を行う
		Thread c_thread = new Thread(){
			public void run(){
				try{
					// Five-second delay before tearing down; an interrupt just ends the wait
					// early.
					Thread.sleep(1000*5);
				}catch(InterruptedException e){
				}
				// Terminates the shared database main, then force-unexports the object even if
				// calls are pending; an object that is already unexported is ignored.
				instance.finalize();
				try{
					UnicastRemoteObject.unexportObject(instance,true);
				}catch(java.rmi.NoSuchObjectException e){
				}
				// Ends the whole JVM with status 0.
				System.exit(0);
			}
		};
		c_thread.start();
	}
	/**
	 * Wraps the exported control record in db_data and control_record elements.
	 */
	protected String getResultXML(WedgeServerRecord controlrecord){
		return "<db_data>\n"
		+ "<control_record>\n"
		+ controlrecord.Export()
		+ "</control_record>\n"
		+ "</db_data>\n";
	}
	/**
	 * Adds an outputrecord element after the control record for query replies.
	 */
	protected String getResultXML(WedgeServerRecord controlrecord, WedgeServerRecord outputrecord){
		return "<db_data>\n"
		+ "<control_record>\n"
		+ controlrecord.Export()
		+ "</control_record>\n"
		+ "<outputrecord>\n"
		+ outputrecord.Export()
		+ "</outputrecord>\n"
		+ "</db_data>\n";

	}
	/**
	 * Opens the file in append mode on each call and closes it in finally; any failure is printed
	 * to standard error and never reaches the request.
	 */
	private void writeDebugFile(String str){
		  BufferedWriter out = null;
		  try{
			  out = new BufferedWriter(new FileWriter(testLogFileName,true));
			  out.write(str);
			  out.newLine();
		  }catch(Exception e){
			  e.printStackTrace();
		  }finally{
			  if(out != null){
				  try{
					  out.close();
				  }catch(Exception e){
					  e.printStackTrace();
				  }
				  out = null;
			  }

		  }
	}
}
