/*
 * Serves remote calls that drive a database session, each taking a UTF-8 XML request and returning
 * a UTF-8 XML result. The start call opens a WedgeDBDatabase connection and registers it in the
 * WedgeDBMain session table under its connection ID, then returns that ID in the control record.
 * Later execute calls look the connection up by that ID and run SQL. The end call commits and the
 * abort call rolls back; both then release the connection and remove it from the table, so start
 * must come first and end or abort last. Every call parses with WedgeParserOfDBData, reports
 * status "1" or "2" in the control record's first object, and exports the record back as XML.
 */
package jp.ne.melrodex.wedge.tool.dbserver.main;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.ne.melrodex.wedge.common.datacontrol.ControlRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.dbserver.controler.WedgeDBDatabase;
import jp.ne.melrodex.wedge.tool.dbserver.controler.WedgeDBMain;
import jp.ne.melrodex.wedge.tool.dbserver.controler.WedgeDBStatement;

/**
 * RMI remote object; its constructors export it through UnicastRemoteObject, either on an
 * anonymous port or on the port given.
 */
public class WedgeDBServer extends UnicastRemoteObject implements WedgeIDBServerMain {

	/**
	 * Static, so every instance shares one WedgeDBMain; each constructor overwrites it through
	 * init, and the last one built wins.
	 */
	private static WedgeDBMain m_DatabaseMain = null;

	/**
	 * Pattern for repositoryupdatetime: a 14-digit timestamp from year down to seconds, formatted
	 * in the default time zone.
	 */
	private static String REPOSITORY_DATE_FORMAT = "yyyyMMddHHmmss";

	private boolean testLogMode = false;
	private String testLogFileName = null;

	/**
	 * ユーザーオブジェクトを作る。<BR>
	 * 
	 * コンストラクタ<BR>
	 * @param main WedgeDBMain
	 * @throws RemoteException
	 */
	public WedgeDBServer(WedgeDBMain main) throws RemoteException {
		super();
		init(main);
	}

	/**
	 * ユーザーオブジェクトを作る。<BR>
	 * 
	 * コンストラクタ<BR>
	 * @param main WedgeDBMain
	 * @param port int
	 * @throws RemoteException
	 */
	public WedgeDBServer(WedgeDBMain main, int port) throws RemoteException {
		super(port);
		init(main);
	}

	/**
	 * 初期化<BR>
	 * 
	 * @param main WedgeDBMain
	 */
	protected void init(WedgeDBMain main) {
		// Test-log settings are read once here from WedgeDBServerMain.config; later config changes
		// do not reach this instance.
		m_DatabaseMain = main;
		testLogMode = WedgeDBServerMain.config.getTestLogMode();
		testLogFileName = WedgeDBServerMain.config.getTestLogFileName();
		System.out.println("\t*** WedgeDBServer Start ***");

	}

	/**
	 * Shuts down the shared WedgeDBMain; shutdown calls it explicitly, and the JVM may also call
	 * it during garbage collection.
	 */
	protected void finalize() {
		m_DatabaseMain.terminate();
	}

	/**
	 * DB処理を行う準備をする。<BR>
	 * 
	 * @param xmlBytes 処理を行うのに必要な情報が記載されたXML文字列を、さらにわかりやすく
	 *        byte配列形式にしたもの 
	 * @return 戻りXML文字列
	 */
	public byte[] executeStartDBServer(byte[] xmlBytes) {

		String xmlText = null;
		byte[] bytes = null;
		String DetailMessage = null;

		WedgeServerRecord controlRecord = null;
		WedgeDBDatabase database = null;
		// 戻りXML文字列
		String returnText;
		// 一時使用 データーレコード
		WedgeServerDataRecord metaData = null;

		try {

			try {
				// If the platform lacks UTF-8, the bytes are decoded with the default charset and
				// the request still goes ahead.
				xmlText = new String(xmlBytes, "UTF8");
			} catch (UnsupportedEncodingException e) {
				xmlText = new String(xmlBytes);
				WedgeDBServerMain.wedgeLog.errorLog("XML bytes to string convert error :" + xmlText, e);
			}
			if (testLogMode)
				writeDebugFile("[StartDBServer]\n" + xmlText + "\n");

			// The raw request text is held here and written to detailmessage only after any
			// reconnect attempt, which may overwrite that field first.
			DetailMessage = xmlText;

			// XMLをパースして使いやすくする。
			WedgeParserOfDBData parser = new WedgeParserOfDBData();
			parser.Import(xmlText);
			controlRecord = parser.getControlRecord();
			// The first object of the control record carries all reply fields: status, message,
			// exceptionmessage, detailmessage, connectionid and repositoryupdatetime.
			metaData = controlRecord.firstObject();
			
			// 1.データベースに接続する
			database = new WedgeDBDatabase(
					m_DatabaseMain);
			// The connection is opened on the database object's own thread; the loop below spins
			// until isConnected reports true, and only then is isConnectable checked.
			database.start();
			// 接続が終わるまで待つ
			while (!database.isConnected()) {
			}
			// One reconnect attempt is made; if it throws, the connection is released and the
			// error is rethrown to the outer catch, which sets status "2".
			if (!database.isConnectable()) {
			try {
				
				metaData.setObjectValue("detailmessage", "Retry to connect db"
						+ ", Connection name=" + database.getConnectionID());
				database.reConnect(metaData);
			} catch (Throwable e) {
				if (e instanceof OutOfMemoryError) {
					// On OutOfMemoryError the garbage collector is requested before the connection
					// is released and the error rethrown.
					System.gc();
				}
				// 再接続に失敗した場合は接続を解放する。
				database.releaseConnection();
				throw e;
			}
			}

			metaData.setObjectValue("detailmessage", DetailMessage);

			// 6.セッションテーブルに追加する。
			m_DatabaseMain.addAccessUser(database);
			// 6.1接続IDを名前にセットする
			database.setName(database.getConnectionID());

			// Success reply: status "1", the connection ID the client must send back on later
			// calls, and a timestamp taken now.
			metaData.setObjectValue("status", "1");
			metaData.setObjectValue("connectionid", database.getConnectionID());

			String metaDateNow = new SimpleDateFormat(REPOSITORY_DATE_FORMAT)
						.format(new Date());		
			metaData.setObjectValue("repositoryupdatetime", metaDateNow);
			
			metaData.setObjectValue("detailmessage", "");
			
		} catch (Throwable e) {
			// If the XML never parsed, metaData is null and only the log records the error; the
			// finally block then returns the generic error XML.
			if (metaData != null) {
				WedgeDBServerMain.wedgeLog.errorLog(metaData, e);
				metaData.setObjectValue("status", "2");
				metaData.setObjectValue("message", "Start db server error");

				metaData.setObjectValue("exceptionmessage", WedgeDBServerMain.wedgeLog
						.removeCrLfFromMessage(e.getMessage()));

			} else {
				WedgeDBServerMain.wedgeLog.errorLog(xmlText, e);
			}
		} finally {
			// 7.結果情報をXML文字列にして返す。
			// 　　XMLを解析できなかった場合は、controlRecordはまだnullなので、
			//      エラー情報コントロールレコードをもとに結果情報文字列を返す。
			returnText = controlRecord == null ? ControlRecord
					.getErrorXml() : getResultXML(controlRecord);
			try {
				bytes = returnText.getBytes("UTF8");
			} catch (Throwable e) {
				WedgeDBServerMain.wedgeLog.errorLog(returnText, e);
				bytes = returnText.getBytes();
			}
			returnText = null;
			controlRecord = null;
			// 全てのcloseはしない。
			database = null;
			xmlText = null;
			metaData = null;
			return bytes;
		}
	}

	/**
	 * DB処理を実行する。<BR>
	 * 
	 * @param xmlBytes 処理を行うのに必要な情報が記載されたXML文字列を、さらにわかりやすく
	 *        byte配列形式にしたもの 
	 * @param sqlText SQL文
	 * @return 戻りXML文字列
	 */
	public byte[] executeDBServer(byte[] xmlBytes, String sqlText) {
		// Delegates with mode 0, which is passed unchanged to executeUpdate.
		return executeDBServer(xmlBytes, sqlText, 0);
	}

	/**
	 * DB処理を実行する。<BR>
	 * 
	 * @param xmlBytes 処理を行うのに必要な情報が記載されたXML文字列を、さらにわかりやすく
	 *        byte配列形式にしたもの 
	 * @param sqlText SQL文
	 * @param mode 更新処理に渡すモード
	 * @return 戻りXML文字列
	 */
	public byte[] executeDBServer(byte[] xmlBytes, String sqlText, int mode) {

		String xmlText = null;
		byte[] bytes = null;
		WedgeServerRecord controlRecord = null;
		WedgeServerDataRecord metaData = null;

		// 戻りXML文字列
		String returnText = null;

		try {
			// 0.バイト配列をUTF8のStringに変換する。
			try {
				xmlText = new String(xmlBytes, "UTF8");
			} catch (UnsupportedEncodingException e) {
				xmlText = new String(xmlBytes);
				WedgeDBServerMain.wedgeLog.errorLog("XML bytes to string convert error :" + xmlText, e);
			}
			if (testLogMode)
				writeDebugFile("[ExecuteDBServer]\n" + xmlText
						+ "\n[SQL]\n" + sqlText + "\n");

			// XMLをパースして使いやすくする。
			WedgeParserOfDBData parser = new WedgeParserOfDBData();
			parser.Import(xmlText);
			controlRecord = parser.getControlRecord();
			// 実行情報レコード
			WedgeServerRecord inputQueryRecord = parser.getInputRecord();
			// 実行結果格納レコード
			WedgeServerRecord outputQueryRecord = parser.getOutputRecord();

			metaData = controlRecord.firstObject();

			// While the request runs, detailmessage holds the request XML and SQL; each success
			// branch and the catch reset it to empty before export.
			metaData.setObjectValue("detailmessage", "XML=" + xmlText + ", SQL=" + sqlText);
			
			// 2. 接続IDをmetaDataから取得する。
			String connectionID = metaData.getObjectValue("connectionid");

			// 3.セッションから接続IDでデータベースオブジェクトを取得する。
			// 　　取得できなかった場合は例外を出す。
			WedgeDBDatabase user = m_DatabaseMain.getAccessUser(connectionID);
			// An unknown or already ended connection ID ends the call with status "2" and "Execute
			// db server error".
			if (user == null)
				throw new Exception("データベースオブジェクト取得エラー(接続ID="
						+ connectionID + ")");

			// 4.データベースステートメントを作成する
			WedgeDBStatement statement = user.createDBStatement();

			// The counts of input and output records choose one of four paths. For example, 2
			// input records and 0 output records lead to executeUpdate. Both counts 0 lead to
			// executeDeleteForUpdate. Input 0 with output above 0 runs executeQuery into the
			// output record, and both above 0 run executeQuery with both records.
			int inputSize = inputQueryRecord.getSize();
			int outputSize = outputQueryRecord.getSize();

			// インプットレコードの数が0の場合
			if (inputSize == 0) {
				// アウトプットレコードの数が0の場合
				if (outputSize == 0) {
					// Deleteをする
					metaData.setObjectValue("status", statement.executeDeleteForUpdate(sqlText, metaData));
					metaData.setObjectValue("detailmessage", "");
					returnText = getResultXML(controlRecord);
				} else {
					// QueryをしてOUTPUTRECORDSに結果を格納する
					metaData.setObjectValue("status", statement.executeQuery(sqlText, metaData, outputQueryRecord));
					metaData.setObjectValue("detailmessage", "");
					// Only query paths add the output record to the reply XML; delete and update
					// replies carry the control record alone.
					returnText = getResultXML(controlRecord,
						outputQueryRecord);
				}
			} else { // インプットレコードの数が0以外の場合

				// アウトプットレコードの数が0の場合
				if (outputSize == 0) {
					// UPDATE処理する
					metaData.setObjectValue("status", statement.executeUpdate(sqlText, metaData, inputQueryRecord, mode));
					metaData.setObjectValue("detailmessage", "");
					returnText = getResultXML(controlRecord);
				} else {
					// Queryをしてアウトプットレコードに結果を格納する
					metaData.setObjectValue("status", statement.executeQuery(sqlText, metaData, inputQueryRecord,
						outputQueryRecord));
					metaData.setObjectValue("detailmessage", "");
					returnText = getResultXML(controlRecord,
						outputQueryRecord);
				}
			}

		} catch (Throwable e) {
			if (metaData != null) {
				WedgeDBServerMain.wedgeLog.errorLog(metaData, e);
				metaData.setObjectValue("status", "2");
				metaData.setObjectValue("message", "Execute db server error");
				metaData.setObjectValue("exceptionmessage", WedgeDBServerMain.wedgeLog
						.removeCrLfFromMessage(e.getMessage()));

				metaData.setObjectValue("detailmessage", "");
				// Unlike the start call, this catch builds the reply itself; returnText stays null
				// only when metaData is null, and then finally substitutes the error XML.
				returnText = getResultXML(controlRecord);

			} else {
				WedgeDBServerMain.wedgeLog.errorLog("XML=" + xmlText
						+ ", SQL=" + sqlText, e);
			}
		} finally {
			if (returnText == null)
				// 結果XMLが無い場合はエラーXMLを返す。
				returnText = ControlRecord.getErrorXml();
			try {
				bytes = returnText.getBytes("UTF8");
			} catch (Throwable e) {
				WedgeDBServerMain.wedgeLog.errorLog(returnText, e);
				bytes = returnText.getBytes();
			}
			xmlText = null;
			returnText = null;
			controlRecord = null;
			metaData = null;
			return bytes;
		}
	}


	/**
	 * コミットしてDB処理を終了する。<BR>
	 * 
	 * @param xmlBytes 処理を行うのに必要な情報が記載されたXML文字列を、さらにわかりやすく
	 *                 byte配列形式にしたもの 
	 * @return 戻りXML文字列
	 */
	public byte[] executeEndDBServer(byte[] xmlBytes) {

		String xmlText = null;		
		byte[] bytes = null;

		WedgeServerRecord controlRecord = null;
		WedgeServerDataRecord metaData = null;

		// 戻りXML文字列
		String returnText;

		try {

			// 0.バイト配列をUTF8のStringに変換する。
			try {
				xmlText = new String(xmlBytes, "UTF8");
			} catch (UnsupportedEncodingException e) {
				xmlText = new String(xmlBytes);
				WedgeDBServerMain.wedgeLog.errorLog("XML bytes to string convert error :" + xmlText, e);
			}
			if (testLogMode)
				writeDebugFile("[EndDBServer]\n" + xmlText + "\n");
			// XMLをパースして使いやすくする。
			WedgeParserOfDBData parser = new WedgeParserOfDBData();
			parser.Import(xmlText);
			controlRecord = parser.getControlRecord();
			metaData = controlRecord.firstObject();

			// 1.接続IDをmetaRecordから取得する。
			String ConnectionID = metaData.getObjectValue("connectionid");
			// 2.セッションから接続IDでユーザーオブジェクトを取得する。
			WedgeDBDatabase user = m_DatabaseMain.getAccessUser(ConnectionID);
			// Status is set to "1" before the lookup, so a missing connection or a failed commit
			// or release each turn it into "2".
			metaData.setObjectValue("status", "1");
			if (user == null)
				throw new Exception("データベースオブジェクト取得エラー(接続ID="
						+ ConnectionID + ")");

			// 3.コネクションをコミット
			try {
				// Commit, release and table removal are each attempted even if an earlier step
				// fails; a failure only sets status "2", so the ID never stays registered after a
				// commit error.
				user.DBCommit();
			} catch (Throwable e) {
				WedgeDBServerMain.wedgeLog.errorLog(metaData, e);
				// エラーがあってもcloseするのでメッセージのみ
				metaData.setObjectValue("status", "2");
			}
			// 4.コネクションをクローズ
			try {
				user.releaseConnection();
			} catch (Throwable e) {
				WedgeDBServerMain.wedgeLog.errorLog(metaData, e);
				// エラーがあってもセッションから削除するのでメッセージのみ
				metaData.setObjectValue("status", "2");
			}
			// 5.セッションテーブルから削除。
			m_DatabaseMain.deleteAccessUser(ConnectionID);
			// detailmessage is cleared only when some step failed; on success it keeps whatever
			// value it had from parsing.
			if (metaData.getObjectValue("status").equals("2")) {
				metaData.setObjectValue("detailmessage", "");
			}

		} catch (Throwable e) {
			if (metaData != null) {
				WedgeDBServerMain.wedgeLog.errorLog(metaData, e);
				metaData.setObjectValue("status", "2");
				metaData.setObjectValue("message", "End db server error");
				metaData.setObjectValue("exceptionmessage", WedgeDBServerMain.wedgeLog
						.removeCrLfFromMessage(e.getMessage()));
			} else {
				WedgeDBServerMain.wedgeLog.errorLog(xmlText, e);
			}
		} finally {
			// 7.結果情報をXML文字列にして返す。
			// 　　XMLを解析できなかった場合は、controlRecordはまだnullなので、
			//      エラー情報コントロールレコードをもとに結果情報文字列を返す。
			returnText = controlRecord == null ? ControlRecord
					.getErrorXml() : getResultXML(controlRecord);
			try {
				bytes = returnText.getBytes("UTF8");
			} catch (Throwable e) {
				WedgeDBServerMain.wedgeLog.errorLog(returnText, e);
				bytes = returnText.getBytes();
			}
			xmlText = null;
			returnText = null;
			controlRecord = null;
			metaData = null;
			return bytes;
		}
	}

	/**
	 * ロールバックしてDB処理を終了する。<BR>
	 * 
	 * @param xmlBytes 処理を行うのに必要な情報が記載されたXML文字列を、さらにわかりやすく
	 *                 byte配列形式にしたもの 
	 * @return 戻りXML文字列
	 */
	public byte[] executeAbortEndDBServer(byte[] xmlBytes) {

		String xmlText = null;		
		byte[] bytes = null;

		WedgeServerRecord controlRecord = null;

		// 戻りXML文字列
		String returnText;

		// 一時使用 データーレコード
		WedgeServerDataRecord metaData = null;

		try {

			// 0.バイト配列をUTF8のStringに変換する。
			try {
				xmlText = new String(xmlBytes, "UTF8");
			} catch (UnsupportedEncodingException e) {
				xmlText = new String(xmlBytes);
				WedgeDBServerMain.wedgeLog.errorLog("XML bytes to string convert error :" + xmlText, e);
			}
			if (testLogMode)
				writeDebugFile("[AbortEndDBServer]\n" + xmlText + "\n");

			// XMLをパースして使いやすくする。
			WedgeParserOfDBData parser = new WedgeParserOfDBData();
			parser.Import(xmlText);
			controlRecord = parser.getControlRecord();
			metaData = controlRecord.firstObject();

			// 1.接続IDをmetaRecordから取得する。
			String connectionID = metaData.getObjectValue("connectionid");

			// 2.セッションから接続IDでユーザーオブジェクトを取得する。
			WedgeDBDatabase database = m_DatabaseMain.getAccessUser(connectionID);
			// Same order as the end call but with a rollback. Rollback and release failures also
			// record their exception message, and the release message replaces the rollback one if
			// both fail.
			metaData.setObjectValue("status", "1");
			if (database == null)
				throw new Exception("データベースオブジェクト取得エラー(接続ID="
						+ connectionID + ")");

			try {
				database.DBRollback();
			} catch (Throwable e) {
				WedgeDBServerMain.wedgeLog.errorLog(metaData, e);
				// エラーがあってもcloseするのでメッセージのみ
				metaData.setObjectValue("status", "2");
				metaData.setObjectValue("exceptionmessage", WedgeDBServerMain.wedgeLog
						.removeCrLfFromMessage(e.getMessage()));
			}
			// 3.コネクションをクローズ
			try {
				database.releaseConnection();
			} catch (Throwable e) {
				WedgeDBServerMain.wedgeLog.errorLog(metaData, e);
				// エラーがあってもセッションから削除するのでメッセージのみ
				metaData.setObjectValue("exceptionmessage", WedgeDBServerMain.wedgeLog
						.removeCrLfFromMessage(e.getMessage()));
				metaData.setObjectValue("status", "2");
			}
			// 4.セッションテーブルから削除。
			m_DatabaseMain.deleteAccessUser(connectionID);
			if (metaData.getObjectValue("status").equals("2")) {
				metaData.setObjectValue("detailmessage", "");
			}

		} catch (Throwable e) {
			if (metaData != null) {
				WedgeDBServerMain.wedgeLog.errorLog(metaData, e);
				metaData.setObjectValue("status", "2");
				// Reuses the end call's error message text, so a client cannot tell from message
				// alone whether end or abort failed.
				metaData.setObjectValue("message", "End db server error");
				metaData.setObjectValue("exceptionmessage", WedgeDBServerMain.wedgeLog
						.removeCrLfFromMessage(e.getMessage()));
			} else {
				WedgeDBServerMain.wedgeLog.errorLog(xmlText, e);
			}
		} finally {
			// 6.結果情報をXML文字列にして返す。
			// 　　XMLを解析できなかった場合は、controlRecordはまだnullなので、
			//      エラー情報コントロールレコードをもとに結果情報文字列を返す。
			returnText = controlRecord == null ? ControlRecord
					.getErrorXml() : getResultXML(controlRecord);
			try {
				bytes = returnText.getBytes("UTF8");
			} catch (Throwable e) {
				WedgeDBServerMain.wedgeLog.errorLog(returnText, e);
				bytes = returnText.getBytes();
			}
			xmlText = null;
			returnText = null;
			controlRecord = null;
			metaData = null;
			return bytes;
		}
	}


	/* ---------- 共通内部メソッド ------------------------------------ */

	/**
	 * XMLに戻すための変換を行う。<BR>
	 * 
	 * @param controlRecord コントロールレコード
	 * @return XML形式の文字列
	 */
	protected String getResultXML(WedgeServerRecord controlRecord) {
		// Wraps the exported control record in db_data and control_record elements; the result for
		// the error path comes instead from ControlRecord.getErrorXml.
		return ("<db_data>\n" + "<control_record>\n" + controlRecord.Export()
				+ "</control_record>\n" + "</db_data>\n");
	}

	/**
	 * XMLに戻すための変換を行う。<BR>
	 * 
	 * @param controlRecord コントロールレコード
	 * @param outputQueryRecord アウトプットレコード
	 * @return XML形式の文字列
	 */
	protected String getResultXML(WedgeServerRecord controlRecord,
			WedgeServerRecord outputQueryRecord) {
		// Same wrapper with an outputrecord element after the control record, holding the rows
		// that executeQuery stored.
		return ("<db_data>\n" + "<control_record>\n" + controlRecord.Export()
				+ "</control_record>\n" + "<outputrecord>\n"
				+ outputQueryRecord.Export() + "</outputrecord>\n"
				+ "</db_data>\n");
	}

	/**
	 * テスト用ログを出力する。
	 * @param logStr String
	 */
	private void writeDebugFile(String logStr) {

		BufferedWriter outFile = null;
		try {
			// The file is opened in append mode on every call, so entries from all calls build up
			// in one file; newLine adds a line separator after each entry.
			outFile = new BufferedWriter(new FileWriter(testLogFileName, true));
			outFile.write(logStr);
			outFile.newLine();
		} catch (Exception e) {
			// Logging failures are only printed to standard error and never affect the database
			// request.
			e.printStackTrace();
		} finally {
			if (outFile != null) {
				try {
					outFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				outFile = null;
			}
		}
		return;
	}
	/**
	 * Has no body; a call that returns normally tells the client the server is reachable.
	 */
	public void alive() throws java.rmi.RemoteException {}
	public void shutdown() throws java.rmi.RemoteException{

		// Runs on a separate thread so this remote call can return to the client before the object
		// is unexported.
		WedgeDBServer instance = this;
		//子スレッドを作成して終了処理を行う
		Thread c_thread = new Thread(){
			public void run(){
				try{
					// The call waits five seconds before tearing down; if interrupted, it proceeds
					// at once.
					Thread.sleep(1000*5);
				}catch(InterruptedException e){
				}
				instance.finalize();
				try{
					// Passing true unexports even if calls are still running; if the object is
					// already unexported, the NoSuchObjectException is ignored and exit still
					// happens.
					UnicastRemoteObject.unexportObject(instance,true);
				}catch(java.rmi.NoSuchObjectException e){
				}
				// Ends the whole JVM, which also stops any other remote objects it hosts.
				System.exit(0);
			}
		};
		c_thread.start();
	}
}
