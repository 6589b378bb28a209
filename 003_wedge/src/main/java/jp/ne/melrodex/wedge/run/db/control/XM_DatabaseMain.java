/*
 * Runs the connection pool. At construction it loads the JDBC driver and opens one XM_Connection
 * per configured user; its thread then hands free connections to waiting sessions in arrival
 * order. The free list, the wait queue and the list of sessions in use are static and are guarded
 * by this object's monitor, which XM_Database's idle watcher also takes. A session calls
 * requireConnection, the run loop passes the first waiter to assignConnection, and
 * releaseConnection appends the connection to the free list and wakes an assignment that is
 * blocked on an empty pool.
 */
package jp.ne.melrodex.wedge.run.db.control;

import java.util.Vector;

import jp.ne.melrodex.wedge.run.common.library.XM_ObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XM_ObjectList;
import jp.ne.melrodex.wedge.run.db.main.XM_DBServerMain;

public class XM_DatabaseMain extends Thread {
	// ／＜定数定義エリア＞＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃

	// ＼＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃

	// ／＜属性定義エリア＞＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃
	private static XM_ObjectIterator m_AccessUsers; // User of using database
	private static Vector m_Connection;
	private static Vector m_WaitUsers;
	/**
	 * Milliseconds the run loop sleeps between checks of the wait queue.
	 */
	private long m_SleepTime = 50;
	/**
	 * Cleared by terminate to end the run loop.
	 */
	private boolean execFlag = true;

	// ＼＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

	// ／＜コンストラクタエリア＞＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃
	public XM_DatabaseMain() throws Exception {
		final String METHOD_NAME = "XM_DatabaseMain";

		System.out.println("	" + METHOD_NAME + " Start");
		loadDatabaseDriver();

		// Connections are opened before the user lists are created; if any connection fails, the
		// exception propagates and the pool is not built.
		connectDatabase();

		m_AccessUsers = (new XM_ObjectList()).getIterator();
		m_WaitUsers = new Vector(20, 5);

		System.out.println("	" + METHOD_NAME + " End (normal end)");
	}

	// ＼＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

	// ／＜処理エリア＞＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＃＃
	public synchronized void loadDatabaseDriver() throws Exception {
		String METHOD_NAME = "XM_DatabaseMain loadDatabaseDriver";
		String jdbcDriver;

		System.out.println("	" + METHOD_NAME + " Start");

		jdbcDriver = XM_DBServerMain.dbServerConf.getJdbcDriver();
		try {
			Class.forName(jdbcDriver);
			System.out.println("	XM_DatabaseMain Loaded Database = " + jdbcDriver);
			System.out.println("	" + METHOD_NAME + " (normal end)");
		} catch (Exception e) {

			XM_DBServerMain.wedgeLog.errorLog("Driver=" + jdbcDriver);
			System.out.println("	XM_DatabaseMain DatabaseDriver Not Load(" + jdbcDriver + ")");
			System.out.println(e.toString());
			System.out.println("	" + METHOD_NAME + " (abnormal end)");
			throw e;
		}

	}

	public synchronized void connectDatabase() throws Exception {
		String METHOD_NAME = "XM_DatabaseMain connectDatabase";
		XM_Connection newConnect = null;

		System.out.println("	" + METHOD_NAME + " Start");

		int connectionCheckInterval = XM_DBServerMain.dbServerConf.getConnectionCheckInterval();
		String dbConnectURL = XM_DBServerMain.dbServerConf.getJdbcUrl();
		String[] dbConnectUser = XM_DBServerMain.dbServerConf.getJdbcUser();
		String[] dbConnectPassword = XM_DBServerMain.dbServerConf.getJdbcPass();

		// Users and passwords are paired by index, so the password array needs at least as many
		// entries as the user array.
		m_Connection = new Vector(dbConnectUser.length);

		try {
			for (int i = 0; i < dbConnectUser.length; i++) {
				newConnect = new XM_Connection(dbConnectURL, dbConnectUser[i], dbConnectPassword[i]);
				// IDs run "WedgeRun0", "WedgeRun1" and so on, and each transaction ID starts with
				// one of them.
				newConnect.setConnectionID("WedgeRun" + Integer.toString(i));

				// A monitor thread starts only for a positive interval; the message shows whole
				// seconds, e.g. 30000 prints 30.
				if (connectionCheckInterval > 0) {
					Thread t = new Thread(newConnect);
					t.start();

					System.out.println("Create observe jdbc connection thread(interval "
							+ (connectionCheckInterval / 1000) + " seconds).");
				}

				m_Connection.addElement(newConnect);
			}
			System.out.println("	" + METHOD_NAME + " End");
		} catch (Exception e1) {
			XM_DBServerMain.wedgeLog.errorLog("URL=" + dbConnectURL + ", USER=" + dbConnectUser + ", PASSWORD="
					+ dbConnectPassword, e1);
			System.out.println("	" + METHOD_NAME + " (connection abnormal end)");
			throw e1;
		}

	}

	public void run() {
		final String METHOD_NAME = "XM_DatabaseMain run";

		System.out.println("	" + METHOD_NAME + " Start");

		try {
			while (execFlag) {
				Thread.yield();

				// Each pass serves only the head of the queue, and a waiter stays queued until a
				// connection is actually handed over.
				if (m_WaitUsers.size() > 0)
					assignConnection((XM_Database) m_WaitUsers.firstElement());

				try {
					Thread.sleep(m_SleepTime);
				} catch (InterruptedException ignoreThisException) {
				}
			}
		} catch (Exception e) {
			XM_DBServerMain.wedgeLog.errorLog("", e);
		} finally {
			try {
				// Only the connections in the free list are closed; connections held by sessions
				// are not in it.
				disconnectDatabase();
			} catch (Exception e) {
				XM_DBServerMain.wedgeLog.errorLog("", e);
			}
		}

		System.out.println("	" + METHOD_NAME + " End");
	}

	/**
	 * Hands out element 0, the connection that has been free longest, since releases append at the
	 * end; connection.lock() can block while that connection's monitor thread is checking it. With
	 * no free connection, wait() gives up the monitor so releaseConnection can enter and notify,
	 * and the waiter is retried on the next loop pass.
	 */
	private synchronized void assignConnection(XM_Database p) {
		try {
			if (m_Connection.size() > 0) {
				XM_Connection connection = (XM_Connection) m_Connection.elementAt(0);
				connection.lock();

				m_Connection.removeElementAt(0);
				m_WaitUsers.removeElementAt(0);

				p.setConnection(connection);
				p.interrupt();
			} else {
				wait();
			}
		} catch (InterruptedException ignoreThisException) {
		}
	}

	synchronized public void requireConnection(XM_Database p) {
		m_WaitUsers.addElement(p);
		// Wakes the run loop from its sleep so the new waiter is served without waiting out the
		// interval.
		interrupt();
	}

	synchronized public void releaseConnection(XM_Connection connection) {
		m_Connection.addElement(connection);
		// unlock lets the connection's monitor thread check it again while it sits idle in the
		// pool.
		connection.unlock();
		notify();
	}

	public synchronized void disconnectDatabase() {
		final String METHOD_NAME = "XM_DatabaseMain disconnectDatabase";
		XM_Connection connect;

		System.out.println("	" + METHOD_NAME + " Start");

		while (m_Connection.size() > 0) {
			connect = (XM_Connection) m_Connection.firstElement();

			try {
				connect.closeXM_Connection();
			} catch (NullPointerException e1) {
				XM_DBServerMain.wedgeLog.errorLog("", e1);
			} catch (Exception e2) {
				XM_DBServerMain.wedgeLog.errorLog(connect.getConnectionID(), e2);
			}

			m_Connection.removeElementAt(0);
		}

		System.out.println("	" + METHOD_NAME + " End");
	}

	public synchronized void addAccessUser(XM_Database p) {
		m_AccessUsers.insertAfter(p);
	}

	/**
	 * Returns null both for an unknown name and for a session that has already been released;
	 * otherwise it marks the session in use so its idle watcher will not release it.
	 */
	public synchronized XM_Database getAccessUser(String connectName) {
		XM_Database database = (XM_Database) m_AccessUsers.getXM_Object(connectName);

		if (database != null) {
			synchronized (database) {
				if (database.isActive()) {
					database.setDBAccess();
				} else {
					database = null;
				}
			}
		}

		return database;
	}

	/**
	 * Null names are skipped; find and delete run under one lock, so no other list call can come
	 * between them.
	 */
	public synchronized void deleteAccessUser(String connectName) {
		if (connectName != null) {
			if (m_AccessUsers.find(connectName) != null) {
				m_AccessUsers.delete();
			}
		}
	}

	/**
	 * For example, two sessions and three free connections give "2 connection(s) is using and 3
	 * connection(s) is available."
	 */
	public synchronized String getConnectionsCountStatus() {
		String message = m_AccessUsers.size() + " connection(s) is using and " + m_Connection.size()
				+ " connection(s) is available.";
		return message;
	}

	protected String getResultMessage() {
		return "";
	}

	public void terminate() {
		System.out.println(this.getClass().getName() + " terminate.");
		execFlag = false;
		// The interrupt wakes the run loop from its sleep or from wait() in assignConnection, so
		// it sees execFlag false and closes the free connections.
		interrupt();
	}

	protected void finalize() {
		System.out.println(this.getClass().getName() + " finalize.");
		disconnectDatabase();
	}
}
