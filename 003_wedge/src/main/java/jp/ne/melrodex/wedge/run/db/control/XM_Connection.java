/*
 * Wraps one JDBC connection opened for a single user, with auto-commit off and the configured
 * isolation level. It keeps the URL, user and password so that reConnect can reopen the
 * connection. A boolean flag guarded by sqlLock makes lock and unlock a non-reentrant mutex: the
 * pool takes it when it hands the connection to a session and releases it when the connection
 * comes back. When run as a thread, the object sleeps for the check interval, takes the same lock
 * and reconnects if the liveness check fails, so a check only happens while no session holds the
 * connection.
 */
package jp.ne.melrodex.wedge.run.db.control;

import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import jp.ne.melrodex.wedge.pub.server.db.check.connect.JdbcConnectionCheck;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.db.main.XM_DBServerMain;

public class XM_Connection implements Runnable {

	// ／＜定数定義エリア＞＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃
	private static final int UTF_BYTE_PER_UNICODE = 3;

	// ＼＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃

	// ／＜属性定義エリア＞＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃
	private Connection m_Connection = null; // Connection
	private String m_ConnectionID = null; // Connection ID
	/**
	 * Built by assignTransactionID from the connection ID and the current time; it is null until
	 * that method is first called.
	 */
	private String transactionID = null; // Transaction ID

	private String dbConnectURL = null;
	private String dbConnectUser = null;
	private String dbConnectPassword = null;

	/**
	 * Counted in characters, not bytes; set once in the constructor from the database metadata and
	 * not refreshed by reConnect.
	 */
	private int maxCharLiteralLength = 0;

	/**
	 * Optional pluggable liveness check; when it is null, isConnectable falls back to creating a
	 * statement.
	 */
	private JdbcConnectionCheck checkConnection = null;
	/**
	 * Milliseconds that run sleeps between checks.
	 */
	private int checkConnectionInterval = 0;

	/**
	 * True while a holder owns the connection; it is only read and written inside sqlLock.
	 */
	private boolean isUsing = false;
	private final Object sqlLock = new Object();

	// ＼＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃

	// ／＜コンストラクタエリア＞＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃
	// ＼＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

	// ／＜処理エリア＞＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃
	XM_Connection(String dbConnectURL, String dbConnectUser, String dbConnectPassword) throws SQLException {
		String METHOD_NAME = "XM_Connection";
		String message;

		System.out.println("	" + METHOD_NAME + " Start");

		message = METHOD_NAME + " URL=" + dbConnectURL + " USER=" + dbConnectUser;
		System.out.println("	" + message);
		this.dbConnectURL = dbConnectURL;
		this.dbConnectUser = dbConnectUser;
		this.dbConnectPassword = dbConnectPassword;

		// The connection is opened first so that setXM_TransactionMode and the metadata read have
		// a live connection; a failure here propagates as SQLException and no object is created.
		m_Connection = DriverManager.getConnection(this.dbConnectURL, dbConnectUser, dbConnectPassword);
		setXM_TransactionMode();

		maxCharLiteralLength = getMaxCharLiteralLengthFromDatabaseMetaData();

		// JDBC 死活監視用クラスを作成
		String connectionCheckClassName = XM_DBServerMain.dbServerConf.getConnectionCheckClassName();
		checkConnectionInterval = XM_DBServerMain.dbServerConf.getConnectionCheckInterval();
		// When no check class is configured, or loading it fails below, checkConnection stays null
		// and isConnectable uses the default statement test; load errors are logged, not thrown,
		// so the connection is still usable.
		if (connectionCheckClassName != null) {
			try {
				checkConnection = (JdbcConnectionCheck) Class.forName(connectionCheckClassName).newInstance();

				System.out.println("Using JDBC connection check class:" + connectionCheckClassName);
			} catch (ClassNotFoundException ex1) {
				XM_DBServerMain.wedgeLog.errorLog("Could not found database connection check class ["
						+ connectionCheckClassName + "]", ex1);
			} catch (InstantiationException ex2) {
				XM_DBServerMain.wedgeLog.errorLog("Could not instantiate database connection check convert class ["
						+ connectionCheckClassName + "]", ex2);
			} catch (IllegalAccessException ex3) {
				XM_DBServerMain.wedgeLog.errorLog("Could not instantiate database connection check convert class ["
						+ connectionCheckClassName + "]", ex3);
			}
		}

		System.out.println("	" + METHOD_NAME + " normal connected " + dbConnectUser);
		System.out.println("	" + METHOD_NAME + " End");
	}

	/**
	 * Applies the configured isolation level, or keeps the driver default when the configuration
	 * gives -1, then always turns auto-commit off so work becomes durable only through XM_Commit;
	 * reConnect calls it again because a new connection starts with driver defaults.
	 */
	public void setXM_TransactionMode() throws SQLException {
		int dbIsolationLevel = XM_DBServerMain.dbServerConf.getDBIsolationLevel();

		if (dbIsolationLevel != -1) {
			// Look up the name of the configured isolation level among the Connection constants
			Field[] fs = Connection.class.getFields();
			for (int i = 0; i < fs.length; i++) {
				try {
					if (fs[i].getInt(Connection.class) == dbIsolationLevel) {
						System.out.println("DB isolation level [" + fs[i].getName() + "]");
						break;
					}
				} catch (IllegalAccessException e) {
					break;
				}
			}
			m_Connection.setTransactionIsolation(dbIsolationLevel);
		} else {
			System.out.println("Database isolation level is not defined. Using DB default setting.");
		}

		m_Connection.setAutoCommit(false);
	}

	private int getMaxCharLiteralLengthFromDatabaseMetaData() {
		DatabaseMetaData dbMeta = null;
		// Kept when there is no connection or the metadata call fails, so callers then see no
		// limit.
		int maxCharLen = Integer.MAX_VALUE;

		if (m_Connection != null) {
			try {
				dbMeta = m_Connection.getMetaData();
				// A driver reporting 4000 bytes gives 4000 / 3 = 1333 characters; a driver
				// reporting 0, which JDBC uses for a missing or unknown limit, gives 0.
				maxCharLen = dbMeta.getMaxCharLiteralLength() / UTF_BYTE_PER_UNICODE;
			} catch (Exception e) {
				XM_DBServerMain.wedgeLog.errorLog(m_Connection.toString(), e);
			} finally {
				if (dbMeta != null) {
					dbMeta = null;
				}
			}
		}

		return maxCharLen;
	}

	public int getMaxCharLiteralLength() {
		return maxCharLiteralLength;
	}

	void XM_Commit() throws SQLException {

		m_Connection.commit();
	}

	void XM_Rollback() throws SQLException {

		m_Connection.rollback();
	}

	XM_Statement createXM_Statement() {
		return new XM_Statement(this);
	}

	Statement getXM_Statement() throws SQLException {
		return m_Connection.createStatement();
	}

	PreparedStatement getXM_prepareStatement(String sql) throws SQLException {
		return m_Connection.prepareStatement(sql);
	}

	CallableStatement getXM_prepareCall(String sql) throws SQLException {
		return m_Connection.prepareCall(sql);
	}

	DatabaseMetaData getMetaData() throws SQLException {

		return m_Connection.getMetaData();
	}

	void closeXM_Connection() throws SQLException {

		m_Connection.close();
	}

	public boolean isXM_Connection() {
		if (m_Connection == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns false for a missing connection or a failed check; without a check class the test is
	 * only whether createStatement succeeds, and the probe statement is closed at once with close
	 * errors ignored, so this method never throws from the default path.
	 */
	boolean isConnectable() {
		Statement s = null;
		boolean result = false;

		if (m_Connection != null) {
			if (checkConnection == null) {
				try {
					// Create a statement to detect whether the database connection is really available
					s = m_Connection.createStatement();
					result = true;
				} catch (SQLException e) {
					// Exception is occured when database is not available
				} finally {
					if (s != null) {
						try {
							s.close();
						} catch (Throwable t2) {
						}
						s = null;
					}
				}
			} else {
				// Execute the check defined by the JdbcConnectionCheck implementation class.
				result = checkConnection.isConnectable(m_Connection);
			}
		}

		return result;
	}

	/**
	 * Loops forever and is started by the pool only when the check interval is positive; because
	 * it calls lock(), a check waits while a session holds the connection, and assignConnection
	 * waits while a check is running.
	 */
	public void run() {

		while (true) {
			Thread.yield();
			try {
				Thread.sleep(checkConnectionInterval);
			} catch (InterruptedException ignoreThisException) {
			}

			lock();

			// unlock() is in a finally block, so a RuntimeException from the check ends the
			// thread only after the lock is released.
			try {
				checkJdbcConnection();
			} finally {
				unlock();
			}
		}
	}

	/**
	 * A failed reconnect is logged, not thrown, so the loop tries again after the next interval.
	 */
	private void checkJdbcConnection() {
		if (!isConnectable()) {
			XM_DBServerMain.wedgeLog.warningLog("JDBC connection was disconnected. Try to reconnect, URL="
					+ dbConnectURL + ", User=" + dbConnectUser + ".");
			try {
				reConnect();
				XM_DBServerMain.wedgeLog.informationLog("Reconnected, URL=" + dbConnectURL + ", User=" + dbConnectUser
						+ ".");
			} catch (SQLException e) {
				XM_DBServerMain.wedgeLog.errorLog("Error occurred while reconnecting to database.", e);
			}
		}
	}

	public void reConnect(XM_ControlRecord vector) throws SQLException {
		XM_DBServerMain.wedgeLog.warningLog(vector.getVector(),
				"JDBC connection was disconnected. Try to reconnection, URL=" + dbConnectURL + ", User="
						+ dbConnectUser);
		reConnect();
		XM_DBServerMain.wedgeLog.informationLog(vector.getVector(), "Reconnected, URL=" + dbConnectURL + ", User="
				+ dbConnectUser);
	}

	/**
	 * Closes the old connection, ignoring errors, then opens a new one with the saved credentials
	 * and reapplies isolation and auto-commit; if getConnection throws, m_Connection stays null
	 * and isConnectable returns false until a later reconnect succeeds.
	 */
	public void reConnect() throws SQLException {
		if (m_Connection != null) {
			try {
				m_Connection.close();
			} catch (Exception ignoreThis) {
			}
			m_Connection = null;
		}
		m_Connection = DriverManager.getConnection(dbConnectURL, dbConnectUser, dbConnectPassword);
		this.setXM_TransactionMode();
	}

	public Connection getXM_Connection() {
		return m_Connection;
	}

	public String getConnectionID() {
		return m_ConnectionID;
	}

	public void setConnectionID(String connectionID) {
		m_ConnectionID = connectionID;
	}

	/**
	 * The ID is the connection ID followed by the current epoch milliseconds in decimal, e.g.
	 * "WedgeRun0" then the millisecond count; XM_Database uses it as the session name that the
	 * pool looks up.
	 */
	public void assignTransactionID() {
		long now = (new Date()).getTime();

		transactionID = m_ConnectionID + Long.toString(now);
	}

	public String getTransactionID() {
		return transactionID;
	}

	/**
	 * Blocks until the flag is free, then claims it. An interrupt during the wait is printed and
	 * the wait resumes, so interrupting cannot abandon a lock() call. unlock is not tied to an
	 * owner: a second lock() from the holder blocks until some thread calls unlock.
	 */
	public void lock() {
		synchronized (sqlLock) {
			while (isUsing) {
				try {
					sqlLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			isUsing = true;
		}
	}

	public void unlock() {
		synchronized (sqlLock) {
			isUsing = false;
			// One notify is enough because only one waiter can take the flag.
			sqlLock.notify();
		}
	}

}
