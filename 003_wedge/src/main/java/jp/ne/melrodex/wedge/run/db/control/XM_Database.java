/*
 * Represents one client session as a thread that asks the pool for a connection, waits for one to
 * be assigned, and then can watch for idle time. The pool calls setConnection, which names the
 * session after the connection's new transaction ID and registers it as an access user;
 * releaseConnection undoes both steps and returns the connection. Callers mark use with
 * setDBAccess and setUnDBAccess, and the idle watcher rolls back and releases a session left
 * unused longer than the configured timeout. The remaining methods pass through to the
 * XM_Connection or its raw JDBC connection and need an assigned connection.
 */
package jp.ne.melrodex.wedge.run.db.control;

import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Date;

import jp.ne.melrodex.wedge.run.common.library.XI_Object;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.db.main.XM_DBServerMain;

public class XM_Database extends Thread implements XI_Object {
	// ／＜定数定義エリア＞＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃

	// ＼＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃

	// ／＜属性定義エリア＞＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃
	private String m_Name;
	private String m_Label;
	private XM_Connection m_Connection;
	private XM_DatabaseMain m_DatabaseMain;
	/**
	 * Milliseconds between polls while waiting for a connection.
	 */
	private long m_SleepTime = 5;
	private boolean isConnected = false;

	/**
	 * True while a caller is using the session; idle time only counts while this is false.
	 */
	private boolean isAccessed = false;
	private Date lastAccess = null;

	/**
	 * Cleared by releaseConnection to end the idle-watch loop; getAccessUser refuses inactive
	 * sessions.
	 */
	private boolean active = true;

	// ＼＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

	// ／＜コンストラクタエリア＞＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃
	public XM_Database(XM_DatabaseMain databaseMain) {
		m_Label = "XM_Database";

		m_DatabaseMain = databaseMain;
		m_Connection = null;

		isAccessed = false;
		lastAccess = new Date();
	}

	// ＼＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

	// ／＜処理エリア＞＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃
	public void run() {
		// Required connection
		m_Connection = null;
		// Queues this session with the pool; the pool later calls setConnection and interrupts
		// this thread to cut its sleep short.
		m_DatabaseMain.requireConnection(this);
		// Wait while connection is assigned
		while (m_Connection == null) {
			// Sleep until connection is assigned
			Thread.yield();
			try {
				Thread.sleep(m_SleepTime);
			} catch (InterruptedException ignoreThisException) {
			}
		}

		if (m_Connection != null) {
			// A timeout of zero or less turns off idle release, and the thread ends right after
			// the connection is assigned, which leaves release to the caller.
			if (XM_DBServerMain.dbServerConf.getUsingCheckConnectionTimeout() > 0) {
				lastAccess = new Date();

				long checkInterval = XM_DBServerMain.dbServerConf.getUsingCheckConnectionInterval();
				while (active) {
					try {
						Thread.sleep(checkInterval);
					} catch (InterruptedException ignoreThisException) {
					}

					if (!isAccessed) {
						// This locks on the pool, which getAccessUser holds, so a session cannot be
						// handed out while it is being released.
						synchronized (m_DatabaseMain) {
							Date now = new Date();
							long idleTime = now.getTime() - lastAccess.getTime();
							// isAccessed is checked again under the pool lock because
							// getAccessUser may have marked the session in use after the unlocked
							// check; with a 60000 ms timeout, a session last released 70000 ms ago
							// gives idleTime 70000 and is rolled back and released.
							if (!isAccessed && idleTime > XM_DBServerMain.dbServerConf.getUsingCheckConnectionTimeout()) {
								try {
									this.XM_Rollback();
								} catch (Exception e) {
									XM_DBServerMain.wedgeLog.errorLog("Rollback error when release unused connection(connection id="
											+ this.getTransactionID() + ")", e);
								}
								XM_DBServerMain.wedgeLog.errorLog(
										"Time out occured because DB connection was not unused " + idleTime
												+ " milli seconds." + "\nConnection name=" + this.getTransactionID()
												+ "\nLast accessed=" + this.lastAccess);

								this.releaseConnection();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The order matters: assignTransactionID must run before its ID is read as the name, the name
	 * must be set before addAccessUser so the pool can find the session by it, and isConnected is
	 * set last so requireConnection returns only once registration is complete.
	 */
	public void setConnection(XM_Connection connection) {
		m_Connection = connection;

		// Set transaction ID
		connection.assignTransactionID();
		setXM_Name(connection.getTransactionID());
		m_DatabaseMain.addAccessUser(this);

		isConnected = true;
	}

	/**
	 * The access-user entry is deleted before m_Connection is cleared because getTransactionID
	 * reads through the connection; the interrupt cuts short the idle-watch sleep so the loop sees
	 * active false and ends.
	 */
	public void releaseConnection() {
		m_DatabaseMain.deleteAccessUser(this.getTransactionID());
		m_DatabaseMain.releaseConnection(m_Connection);
		m_Connection = null;
		active = false;
		interrupt();
	}

	/**
	 * Sleeps once when not yet connected, so a caller spinning on this method polls about every
	 * m_SleepTime milliseconds.
	 */
	public boolean isConnected() {
		if (!isConnected) {
			Thread.yield();
			try {
				Thread.sleep(m_SleepTime);
			} catch (InterruptedException ignoreThisException) {
			}
		}
		return isConnected;
	}

	void setXM_TransactionMode() throws SQLException {
		m_Connection.setXM_TransactionMode();
	}

	public void XM_Commit() throws SQLException {
		m_Connection.XM_Commit();
	}

	public void XM_Rollback() throws SQLException {
		m_Connection.XM_Rollback();
	}

	public XM_Statement createXM_Statement() {
		return m_Connection.createXM_Statement();
	}

	public boolean isConnectable() {
		return m_Connection.isConnectable();
	}

	public void reConnect(XM_ControlRecord vector) throws SQLException {
		m_Connection.reConnect(vector);
	}

	public void closeXM_Connection() throws SQLException {
		m_Connection.closeXM_Connection();
	}

	public String getXM_ClassName() {
		return "XM_Database";
	}

	public void setXM_Name(String name) {
		m_Name = name;
	}

	public String getXM_Name() {
		return m_Name;
	}

	public String getXM_Label() {
		return m_Label;
	}

	/**
	 * Needs an assigned connection; after releaseConnection, m_Connection is null and this call,
	 * like the other pass-through methods, throws NullPointerException.
	 */
	public String getTransactionID() {
		return m_Connection.getTransactionID();
	}

	public void setDBAccess() {
		isAccessed = true;
	}

	public void setUnDBAccess() {
		// lastAccess is stamped when use ends, so idle time is measured from the last release, not
		// from acquisition.
		isAccessed = false;
		setDBAccessDate();
	}

	private void setDBAccessDate() {
		lastAccess = new Date();
	}

	public boolean isActive() {
		return active;
	}

	// ／＜ＤＣ（run.db.control.dc）が使う JDBC の受け渡し＞＝＝＝＝＝＝＝＃＃
	/** 接続を依頼し、割り当てられるまで待つ（executeStartDBServer と同じ手順） */
	public void requireConnection() {
		// A Thread can be started only once, so each XM_Database object can request a connection
		// only once.
		start();
		while (!isConnected()) {}
	}

	public synchronized void unlock() {
		notify();
	}

	/**
	 * Reopens the connection without the logging done by the XM_ControlRecord variant; the record
	 * argument is not used.
	 */
	public void reConnect(ControlRecord record) throws SQLException {
		m_Connection.reConnect();
	}

	/**
	 * These methods use the raw JDBC connection directly, so the objects they return share its
	 * transaction with XM_Commit and XM_Rollback.
	 */
	public Statement createStatement() throws SQLException {
		return m_Connection.getXM_Connection().createStatement();
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		return m_Connection.getXM_Connection().createStatement(resultSetType, resultSetConcurrency);
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return m_Connection.getXM_Connection().prepareStatement(sql);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return m_Connection.getXM_Connection().prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		return m_Connection.getXM_Connection().prepareCall(sql);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return m_Connection.getXM_Connection().prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	public DatabaseMetaData getDbMetaData() throws SQLException {
		return m_Connection.getXM_Connection().getMetaData();
	}

	public String getCatalog() throws SQLException {
		return m_Connection.getXM_Connection().getCatalog();
	}

	public SQLWarning getWarnings() throws SQLException {
		return m_Connection.getXM_Connection().getWarnings();
	}

	public boolean isClosed() throws SQLException {
		return m_Connection.getXM_Connection().isClosed();
	}

	public boolean isReadOnly() throws SQLException {
		return m_Connection.getXM_Connection().isReadOnly();
	}
}
