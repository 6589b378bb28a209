/*
 * Keeps a pool of JDBC connections, one per configured user and password pair, and hands them to
 * waiting chain jobs on a dispatcher thread. Callers queue an XM_Database with requireConnection;
 * run waits on this object's monitor until at least one request and one free connection exist,
 * then assignConnection pairs the oldest request with the first pooled connection. Connections
 * come back through releaseConnection, which drops the job from the active-user table, appends the
 * connection to the pool and wakes the dispatcher. The three collections are static, so every
 * instance shares them, and all access to them goes through methods synchronized on this object.
 * The constructor must finish, loading the driver and opening every connection, before the thread
 * is started; terminate stops the loop, after which run closes the connections still in the pool.
 */
package jp.ne.melrodex.wedge.run.db.control;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.db.main.XM_DBServerMain;

/**
 * データベースとの接続両を管理するクラス。<p>
 * 
 * このクラスは、XM_DBServerMainから利用され、データベースへの接続を確立したり、
 * 複数個の接続を管理したりと、データベースに関する重要な処理を実行する。<br>
 */

public class XM_DatabaseMain extends Thread {

// ==============================
// Variable area
// ==============================
	/**
	 * JDBCコネクションをコントロールするための、
	 * JDBCコネクションのキャッシュをバインドするベクタ。<br>
	 */
	private static Vector m_Connection;

	/**
	 * 実行しようとしているChain Job( from Client )のコネクション待ちリスト
	 */
	private static Vector m_WaitUsers;

	/**
	 * 現在ＤＢ使用中のChain Jobリスト<br>
	 * HashVector型。<br>
	 */
	private static HashVector m_AccessUsers;

	/**
	 * DB監視Threadのスリープ時間。
	 * デフォルトでは10[msec]とする。（現状ハードコーディング）
	 */
	private long m_SleepTime = 10;

	/** TerminateフラグをThreadから参照するためのフラグ。初期値は、true */
	private boolean execFlag = true;

// ==============================
// Constructor
// ==============================
	/**
	 * コンストラクタ
	 */
	public XM_DatabaseMain() throws Exception {
		// The driver must be loaded before connectDatabase opens connections; an exception from
		// either step propagates, so no instance is created.
		System.out.println(WedgeMessage.getRunDBMessage("XDM_START"));

		//load database driver
		loadDatabaseDriver();

		//connect database
		connectDatabase();

		// The active-user table is sized with the count of configured JDBC users, the same count
		// as the pooled connections.
		String[] jdbcUser = XM_DBServerMain.dbServerConf.getJdbcUser();

		m_AccessUsers = new HashVector(jdbcUser.length);
		// java.util.Vector with capacity 20, growing by 5. run reads this vector, so the thread
		// can only be started after the constructor has created it.
		m_WaitUsers = new Vector(20, 5);

		System.out.println(WedgeMessage.getRunDBMessage("XDM_NORMAL"));
	}

// ==============================
// Method area
// ==============================

	/**
	 * JDBCドライバロード処理 <br>
	 * コンストラクタからコールされる。<br>
	 * ＤＢへのコネクション確保時のドライバロードの処理である。<br>
	 * ＤＢへのコネクション時に利用するJDBCドライバをロードする。
	 * その時の状態を調整パラメータ：jdbcDriverより取得し行う。（外部パラメータによる）<br>
	 * 
	 * @exception Exception
	 *                JDBCドライバロード時に例外が発生。
	 */
	public synchronized void loadDatabaseDriver() throws Exception {

		System.out.println(WedgeMessage.getRunDBMessage("XDM_LOAD_DRIVER_START"));

		// Class.forName loads and initialises the configured driver class, which lets a JDBC
		// driver register itself with DriverManager.
		String jdbcDriver = XM_DBServerMain.dbServerConf.getJdbcDriver();
		
		try {
			Class.forName(jdbcDriver);
			System.out.println(WedgeMessage.getRunDBMessage("XDM_LOAD_DATABASE", jdbcDriver));
		} catch (Exception e) {
			// On failure the driver name is written to the error log and the original exception is
			// rethrown, so the constructor fails too.
			StringBuffer sbuffer = new StringBuffer();
			sbuffer.append("Driver=").append(jdbcDriver);
			XM_DBServerMain.wedgeLog.errorLog( sbuffer.toString() );

			System.out.println(WedgeMessage.getRunDBMessage("XDM_NOT_LOAD", jdbcDriver));
			System.out.println(e.toString());
			System.out.println("XDM_LOAD_DRIVER_ABNORMAL_END");
			throw e;
		}
		System.out.println(WedgeMessage.getRunDBMessage("XDM_LOAD_DRIVER_NORMAL_END"));
	}

	/**
	 * データベースへのコネクションの確保を行う。<br>
	 * コンストラクタからコールされる。<br>
	 * ＤＢへのコネクションの確保、及びそのコネクションキャッシュを管理する
	 * Vector：m_Connectionを初期化する。<br>
	 * 
	 * @exception Exception
	 *                データベースに接続できない場合
	 */
	public synchronized void connectDatabase() throws Exception {
		XM_Connection connection = null;	// JDBCコネクションオブジェクト(一時バッファ型任意)
		int i = 0;

		// Interval in milliseconds, as the division by 1000 in the log message shows; only values
		// above zero start a watcher thread for each connection.
		int connectionCheckInterval = XM_DBServerMain.dbServerConf.getConnectionCheckInterval();

		System.out.println(WedgeMessage.getRunDBMessage("XDM_START"));

		String jdbcUrl = XM_DBServerMain.dbServerConf.getJdbcUrl();
		String[] jdbcUser = XM_DBServerMain.dbServerConf.getJdbcUser();
		String[] jdbcPass = XM_DBServerMain.dbServerConf.getJdbcPass();

		// The pool is replaced by a new vector. jdbcPass is indexed in step with jdbcUser, so it
		// needs at least as many entries.
		m_Connection = new Vector(jdbcUser.length);

		try {
			for (i = 0; i < jdbcUser.length; i++) {
				connection = new XM_Connection(jdbcUrl, jdbcUser[i], jdbcPass[i]);

				/** コネクションIDを設定する */
				StringBuffer strBuffer = new StringBuffer();
				// IDs follow the user index: "WedgeRun0", "WedgeRun1", and so on.
				strBuffer.append("WedgeRun").append(Integer.toString(i));
				connection.setConnectionID(strBuffer.toString());

				/** Connectionの状態監視スレッドの発動 */
				if(connectionCheckInterval > 0){
					// Each XM_Connection runs as its own watcher thread, so N users with a
					// positive interval means N extra threads.
					Thread checkThread = new Thread(connection);
					checkThread.start();
					System.out.println(WedgeMessage.getRunDBMessage("XDM_CREATE_OBSERVE_JDBC_THREAD", Integer.toString(connectionCheckInterval / 1000)));
				}

				m_Connection.addElement(connection);
			}
			// Wakes one thread waiting on this monitor; the method is synchronized, so the lock
			// needed for notify is held.
			notify(); // DB監視Threadに催促 スレッドの停止状態を解く
			System.out.println(WedgeMessage.getRunDBMessage("XDM_CONNECT_DB_END"));
		} catch (Exception e) {
			String[] strMessageParam;

			// The log names the URL and the first user, or "[nothing]" when no user is configured.
			// Connections opened before the failure stay in m_Connection.
			if ( jdbcUser.length > 0 ) {
				strMessageParam = new String[2];
				strMessageParam[0] = jdbcUrl;
				strMessageParam[1] = jdbcUser[0];
			} else {
				strMessageParam = new String[2];
				strMessageParam[0] = jdbcUrl;
				strMessageParam[1] = "[nothing]";
			}

			XM_DBServerMain.wedgeLog.errorLog( WedgeMessage.getRunDBMessage("XDM_INFORMATION", strMessageParam), e );
			
			System.out.println(WedgeMessage.getRunDBMessage("XDM_CONNECT_DB_ABNORMAL_END"));
			throw e;
		}
	}

	/**
	 * [非同期子スレッド用]<br>
	 * ＤＢ処理が戻され、新たにコネクションを欲しがっているＣＪ(m_WaitUsers)を
	 * コネクション(m_Connection)に関連づける。<br>
	 * スレッドで常時動作するメインのメソッド<br>
	 */
	public void run() {
		XM_Database database = null;	// JDBCコネクションオブジェクト(一時バッファ型任意)

		System.out.println(WedgeMessage.getRunDBMessage("XDM_MAIN_START"));
		try {
			// サービス開始
			while (execFlag == true) {
				database = null;
				synchronized (this) {
					// The guarded wait sits in a while loop, so a wakeup with nothing to pair, or
					// a spurious wakeup, goes back to waiting. The loop ends when both vectors are
					// non-empty or execFlag turns false.
					while (execFlag == true && (m_WaitUsers.size() == 0 || m_Connection.size() == 0)) {
						try {
							// wait releases the monitor, which lets requireConnection and
							// releaseConnectionToPool enter and call notify.
							wait();
						} catch (InterruptedException e) {
							// The interrupt sent by terminate lands here; after logging, the loop
							// re-checks execFlag and falls through.
							XM_DBServerMain.wedgeLog.warningLog("", e);
						}
					}
					// Returns null when the loop was left by terminate with nothing to pair.
					database = assignConnection();
				}
				if (database != null) {
					// Called after the monitor is released, once setConnection has attached the
					// connection to the database.
					database.unlock();
				}
			}
		} catch (Exception e) {
			XM_DBServerMain.wedgeLog.errorLog( "", e );
		} finally {
			try {
				// Runs on a normal stop or after an exception. Only connections currently in the
				// pool are closed; connections lent out are not in m_Connection.
				disconnectDatabase();
			} catch (Exception e) {
				XM_DBServerMain.wedgeLog.errorLog( "", e );
			}
		}

		System.out.println(WedgeMessage.getRunDBMessage("XDM_MAIN_END"));

	}

	/**
	 * [非同期子スレッド用]<br>
	 * メソッド：runから呼び出される<br>
	 * 関連ロジックの整理のため、新たにメソッドを分離したものである。<br>
	 * 機能：コネクション待ちの先頭のＣＪに、プールの先頭のコネクションを割り当てる。<br>
	 * 
	 * @return コネクションを割り当てたＣＪ。割り当てなかった場合はnull
	 */
	private synchronized XM_Database assignConnection() {

		/** コネクション要求ＣＪがあり、空きコネクションがある場合。 */
		XM_Database database = null;
		XM_Connection connection = null;
		if (m_WaitUsers.size() > 0 && m_Connection.size() > 0) {
			// First in, first out: with waiters [A, B] and pool [c0, c1], A gets c0 on this pass
			// and B gets c1 on the next.
			database = (XM_Database) m_WaitUsers.firstElement();

			connection = (XM_Connection) m_Connection.elementAt(0);
			// The connection is locked before it leaves the pool; releaseConnectionToPool unlocks
			// it when it comes back.
			connection.lock();
			m_Connection.removeElementAt(0);
			m_WaitUsers.removeElementAt(0);

			database.setConnection(connection);
		}

		return database;
	}

	/**
	 * [子スレッド用]<br>
	 * conectionを要求するメソッド<br>
	 * 新たにじょぶが登録された時点 = 要求が発生したときに、橋渡しスレッドを動かす。</br>
	 * 
	 * @param jp.ne.melrodex.wedge.run.db.control.XM_Database
	 */
	public synchronized void requireConnection(XM_Database database) {
		// Appended at the tail, which keeps the queue first-in first-out; notify wakes the
		// dispatcher to try a pairing.
		m_WaitUsers.addElement(database);
		notify();
	}

	/**
	 * [子スレッド用]<br>
	 * 例外などの処理で、接続待ち中にDB接続に失敗した場合、
	 * 管理キューに確保されているjobオブジェクトを削除するためのメソッド</br>
	 * 
	 * @param jp.ne.melrodex.wedge.run.db.control.XM_Database
	 */
	public synchronized void deleteWaitUser(XM_Database database) {
		// Matches with equals and removes only the first match; nothing happens if the job was
		// already given a connection.
		int waitUserIndex = m_WaitUsers.indexOf(database);

		if (waitUserIndex != -1) {
			m_WaitUsers.remove(waitUserIndex);
		}
	}

	/**
	 * m_Connectionに存在するconnectionを全て閉じる
	 */
	public synchronized void disconnectDatabase() {
		System.out.println(WedgeMessage.getRunDBMessage("XDM_DISCONNECT_START"));

		// Each connection is removed even when its close throws, so the loop always drains the
		// pool.
		while (m_Connection.size() > 0) {
			XM_Connection connection = (XM_Connection) m_Connection.firstElement();
			try{
				connection.closeXM_Connection();
			} catch (NullPointerException e) {
				// 例外が発生しても処理を続行するため
				XM_DBServerMain.wedgeLog.errorLog( "", e );
			} catch (Exception e) {
				// 例外が発生しても処理を続行するため
				XM_DBServerMain.wedgeLog.errorLog( connection.getConnectionID(), e );
			}
			m_Connection.removeElementAt(0);
		}

		System.out.println(WedgeMessage.getRunDBMessage("XDM_DISCONNECT_END"));

	}

	/**
	 * 処理中ホストを追加する
	 * @param User host
	 */
	public synchronized void addAccessUser(XM_Database database) {
		// Stored under the database's connection name, the key that getAccessUser and
		// deleteAccessUser look up.
		m_AccessUsers.add(database.getConnectionName(), database);
	}

	/**
	 * 処理中ホストを取得する
	 * @param User名
	 * @return database
	 */
	public synchronized XM_Database getAccessUser(String chainJobName) {
		// Returns null both when the name is unknown and when the entry is inactive; an active
		// entry has setDBAccess called on every lookup.
		XM_Database database = (XM_Database) m_AccessUsers.get(chainJobName);

		if (database != null) {
			if (database.isActive()) {
				database.setDBAccess();
			} else {
				database = null;
			}
		}

		return database;
	}

	
	
	/**
	 * 【実行スレッドから呼ばれる】<br>
	 * DBコネクションを返却する。<br></b>
	 * ＤＢ利用済みＣＪリストからcjを解除、さらにコネクションをコネクションプールに
	 * 返却する (ロックを戻す)<br>
	 * 
	 * @param CJ名,ＤＢコネクション
	 */
	public synchronized void releaseConnection(String chainJobName, XM_Connection releaseConnection) {

		// メインスレッドの同期したロックをかけた状態で行う
		deleteAccessUser(chainJobName);
		// Both steps run under one hold of the lock: the job leaves the active table before its
		// connection reappears in the pool and notify fires.
		releaseConnectionToPool(releaseConnection);
	}
	
	/**
	 * 処理中ホストを削除する
	 * @param User Name
	 */
	public synchronized void deleteAccessUser( String chainJobName ) {
		// A null name is skipped, but releaseConnection still returns the connection to the pool.
		if (chainJobName != null) {
			m_AccessUsers.removeKey(chainJobName);
		}
	}

	/**
	 * [非同期子スレッド用]<br>
	 * メソッド：releseConnectionから呼び出される<br>
	 * 機能：開放されたＤＢコネクションをコネクションプールに戻し、ロックを解除する<br>
	 * @param connection 返却するＤＢコネクション
	 */
	public synchronized void releaseConnectionToPool(XM_Connection connection) {
		// Returned connections go to the tail, while assignConnection takes from the head.
		m_Connection.addElement(connection);
		connection.unlock();
		notify();
	}


	/**
	 *	現在のコネクション数を取得する。Profile出力に利用する
	 * @return status
	 */
	public synchronized String getConnectionsCountStatus() {
		String[] strMessageParam = new String[2];
		// The first value is the number of active jobs, the second the number of free pooled
		// connections.
		strMessageParam[0] = String.valueOf(m_AccessUsers.size());
		strMessageParam[1] = String.valueOf(m_Connection.size());

		return WedgeMessage.getRunDBMessage("XDM_CONNECTION_USING", strMessageParam);
	}

	/**
	 * 処理終了のメッセージを取得する
	 */
	protected String getResultMessage() {
		// Always returns an empty string.
		StringBuffer sbuff = new StringBuffer();
		return sbuff.toString();
	}

	/**
	 * [メインスレッド用]<br>
	 * Threadを終了させるためのメソッド<br>
	 */
	public void terminate() {
		System.out.println(WedgeMessage.getRunDBMessage("XDM_TERMINATE", this.getClass().getName()));
		// The flag alone would not end a thread blocked in wait, so the interrupt below wakes it
		// to see the new value.
		execFlag = false;

		// 停止している子スレッドをinterruptさせる！
		this.interrupt();
	}

	/**
	 * ファイナライザ<br>
	 * 残っているコネクションを全て閉じる<br>
	 */
	protected void finalize() throws Throwable {
		try {
			System.out.println(WedgeMessage.getRunDBMessage("XDM_FINALIZE", this.getClass().getName()));
			// Closes whatever is still pooled when the object is finalized; super.finalize runs
			// even if closing throws.
			disconnectDatabase();
		} finally {
			super.finalize();
		}
	}
}
