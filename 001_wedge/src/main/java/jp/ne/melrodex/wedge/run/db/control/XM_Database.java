/*
 * Represents one client's use of a pooled XM_Connection. requireConnection asks XM_DatabaseMain
 * for a connection and waits on this object's monitor until setConnection has stored one; the wait
 * may time out, and unlock() wakes it. Once a connection is held, the thread starts and watches
 * for idleness. It rolls back and hands the connection back when no access has been marked for
 * longer than the configured timeout. setDBAccess and setUnDBAccess bracket each access and share
 * the XM_DatabaseMain monitor with the idle check, and the rest delegates to the connection.
 */
package jp.ne.melrodex.wedge.run.db.control;

import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Date;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.db.main.WedgeRunDBGetConnectionTimeoutException;
import jp.ne.melrodex.wedge.run.db.main.XM_DBServerMain;

public class XM_Database extends Thread {

    private String connectionName;
    private XM_Connection m_Connection;

    private XM_DatabaseMain m_DatabaseMain;
    private long m_SleepTime = 10;
    private boolean isConnected = false;
    /**
     * volatile because the idle thread reads it while request threads set and clear it; while
     * true, the idle release is skipped.
     */
    private volatile boolean isAccessed = false;
    private Date lastAccess = null;
    private boolean active = true;

    public XM_Database(final XM_DatabaseMain dbmain) {
        m_DatabaseMain = dbmain;
        m_Connection = null;
        isAccessed = false;
        lastAccess = new Date();
    }

    /**
     * 終了処理を行います。
     * 
     * 
     */
    public void XM_Terminate() {
    }

    /**
     * Call at most once per instance: on success it starts this thread, and a Thread can be
     * started only once.
     */
    public void requireConnection() throws WedgeRunDBGetConnectionTimeoutException {
        long timeoutMillis
            = XM_DBServerMain.dbServerConf.getRequireConnectionTimeoutMillisec();
        
        long startTime = System.currentTimeMillis();
        m_DatabaseMain.requireConnection(this);
        synchronized (this) {
            while (active && m_Connection == null) {
                try {
                    // A timeout of 0 or less waits without limit. Otherwise each wait is capped by
                    // the whole timeout, and the elapsed-time test below decides when to stop, so
                    // early wake-ups just loop again.
                    wait(timeoutMillis > 0 ? timeoutMillis : 0);
                } catch (InterruptedException ex) {
                    XM_DBServerMain.wedgeLog.warningLog(WedgeMessage.getRunDBMessage("XD_REQUIRE_CONNECTION_INTERRUPTED"), ex);                    
                }
                long difMillis = System.currentTimeMillis() - startTime;
                // Measured from before the request, so time spent in
                // XM_DatabaseMain.requireConnection counts. With a 3000 ms timeout, waking at 3010
                // ms ends the loop.
                if (timeoutMillis > 0 && difMillis > timeoutMillis) {
                    break;
                }
            }
        }

        if (m_Connection == null && timeoutMillis > 0) {
            long difMillis = System.currentTimeMillis() - startTime;
            if (difMillis >= timeoutMillis) {
                // The recheck under the XM_DatabaseMain monitor keeps a connection that arrived at
                // the last moment. Only if it is still null is this waiter removed and the timeout
                // thrown.
                synchronized (m_DatabaseMain) {
                    if (m_Connection == null) {
                        m_DatabaseMain.deleteWaitUser(this);
                        String errMes = WedgeMessage.getRunDBMessage("XD_TIMEOUT_REQUIRE_CONNECTION" ,Long.toString(difMillis));
                        // アクティブをFALSE
                        active = false;

                        throw new WedgeRunDBGetConnectionTimeoutException(errMes);
                    }
                }
            }
        }
        
        // Null here without an exception only when active was cleared elsewhere before the
        // timeout; the thread is then not started.
        if (m_Connection != null) {
            start();
        }
    }

    /**
     * 未使用JDBCコネクションの解放を行います。
     * 
     * 
     */
    public void run() {
        // 実行中のJDBCコネクションが ない場合 処理を終了します。
        if (m_Connection == null) { return; }

        // 未使用チェック機能が無効の場合 処理を終了します。
        if (XM_DBServerMain.dbServerConf.getUsingCheckConnectionTimeout() <= 0) { return; }

        /*
         * 未使用JDBCコネクションのクローズ処理を行います。<br>
         */
        lastAccess = new Date();

        // スリープタイム（mS）を取得します。
        long sleepTime;
        // A connection is released between one timeout and one timeout plus one interval after its
        // last access. With a 60000 ms timeout and a 10000 ms interval, a wake at 55000 ms idle
        // does nothing, and the wake at 65000 ms releases it.
        sleepTime = XM_DBServerMain.dbServerConf.getUsingCheckConnectionInterval();
        
        while (active) {
            try {
                // 指定されたms、スレッドがスリープします。
                sleep(sleepTime);
            } catch (InterruptedException ex) {
                // An interrupt, such as the one from releaseConnection, only ends the sleep early;
                // the loop then sees active false and exits.
                ;
            }

            if (!isAccessed) {
                long notAccessTime = new Date().getTime() - lastAccess.getTime();
                if (notAccessTime > XM_DBServerMain.dbServerConf.getUsingCheckConnectionTimeout()) {
                    // setDBAccess takes the same monitor, so a request cannot mark an access
                    // between this recheck and the release.
                    synchronized (m_DatabaseMain) {
                        if (!isAccessed) {
                            try {
                                // A failed rollback is logged, and the connection is released
                                // anyway.
                                XM_Rollback();    // ロールバックを発行する
                            } catch (Exception ex) {
                                XM_DBServerMain.wedgeLog.errorLog(
                                                                WedgeMessage.getRunDBMessage("XD_ROLLBACK_UNUSED_CONNECTION",
                                                                                       getTransactionID()),
                                                                ex);
                            }
                            String[] logArgs = { String.valueOf(notAccessTime),
                                                               getTransactionID(), lastAccess.toString()};
                           
                            XM_DBServerMain.wedgeLog.errorLog(WedgeMessage.getRunDBMessage("XD_TIMEOUT_UNUSED_CONNECTION",
                                           logArgs));
                            releaseConnection();
                        }
                    }
                }
            }

        } // 非アクティブになるまでループ
    }

    /**
     * このデータベースのコネクションを設定します。
     * 
     * @param con - データベースのコネクション
     * 
     */
    public void setConnection(final XM_Connection con) {
        // The new transaction ID becomes this object's connection name.
        m_Connection = con;
        m_Connection.assignTransactionID();

        setConnectionName(m_Connection.getTransactionID());
        m_DatabaseMain.addAccessUser(this);
        isConnected = true;
    }

    /**
     * このDatabaseに対するDB接続を解放します。
     * 
     * 
     */
    public void releaseConnection() {
        // Must be read before m_Connection is cleared, because getTransactionID goes through the
        // connection.
        String transactionID = getTransactionID();
        m_DatabaseMain.releaseConnection(transactionID, m_Connection);
        m_Connection = null;

        active = false;
        // Wakes the idle thread from its sleep so it exits at once instead of after a full
        // interval.
        interrupt();
    }

    /**
     * データベースへの接続が完了したかを確認します。<br>
     * 
     * 
     * @return Databaseへの接続済み：true、Databaseへの接続未済：false
     * 
     */
    public boolean isConnected() {
        // Gives an unconnected caller a single grace of about 5 ms rather than waiting for the
        // connection, so callers have to poll.
        long msec = 5L;

        if (!isConnected) {
            yield();
            try {
                sleep(msec);
            } catch (InterruptedException ex) {
                ;
            }
        }

        return isConnected;
    }

    // **************************************************************************
    // 以下、データベースの各処理を実行します。
    // **************************************************************************
    /**
     * JDBCドライバにトランザクション分離モードを設定します。
     * 
     * @throws SQLException
     *             JDBCドライバアクセス例外がおきた場合
     * 
     */
    void setXM_TransactionMode() throws SQLException {
        m_Connection.setXM_TransactionMode();
    }

    /**
     * コミットを行います。
     * 
     * @throws SQLException
     * 
     */
    public void XM_Commit() throws SQLException {
        m_Connection.XM_Commit();
    }

    /**
     * ロールバックを行います。
     * 
     * @throws SQLException
     * 
     */
    public void XM_Rollback() throws SQLException {
        m_Connection.XM_Rollback();
    }

    /**
     * getCatalog()メソッドを呼び出します。
     * 
     * @return 接続オブジェクトで使われているカタログの名前
     * @throws SQLException
     * 
     */
    public String getCatalog() throws SQLException {
        // Like the other delegating methods, this throws NullPointerException when no connection
        // is held, before setConnection or after releaseConnection.
        return m_Connection.getCatalog();
    }

    /**
     * getWarnings()メソッドを呼び出します。
     * 
     * @return このConnectionで報告された最初のSQLWarning。まだ警告がない場合は、値はnull
     * @throws SQLException
     * 
     */
    public SQLWarning getWarnings() throws SQLException {
        return m_Connection.getWarnings();
    }

    /**
     * isClosed()メソッドを呼び出します。
     * 
     * @return 接続オブジェクトがクローズされている場合はtrueを返し、それ以外の場合はfalseを返します。
     * @throws SQLException
     * 
     */
    public boolean isClosed() throws SQLException {
        return m_Connection.isClosed();
    }

    /**
     * isReadOnly()メソッドを呼び出します。
     * 
     * @return 接続オブジェクトが読み込み専用の場合はtrue、それ以外の場合はfalse
     * @throws SQLException
     * 
     */
    public boolean isReadOnly() throws SQLException {
        return m_Connection.isReadOnly();
    }

    public boolean isConnectable() {
        return m_Connection.isConnectable();
    }
    
    public void reConnect(final ControlRecord record) throws SQLException {
        m_Connection.reConnect(record);
    }
    
    /**
     * 接続オブジェクトのクローズを行います。
     * 
     * @throws SQLException
     * 
     */
    public void closeXM_Connection() throws SQLException {
        m_Connection.closeXM_Connection();
    }

    /**
     * 各データベースへの接続時のコネクション名を設定します。
     * 
     * @param tmp - コネクション名
     * 
     */
    public void setConnectionName(final String tmp) {
        connectionName = tmp;
    }

    /**
     * 各データベースへの接続時のコネクション名を取得します。
     * 
     * @return コネクション名
     * 
     */
    public String getConnectionName() {
        return connectionName;
    }

    /**
     * このデータベースのトランザクションIDを取得します。<br>
     * 
     * @return トランザクションID
     * 
     */
    public String getTransactionID() {
        return m_Connection.getTransactionID();
    }

    // データベースアクセス中に設定します。
    public void setDBAccess() {
        // The flag is either set before the idle thread's recheck, which then skips the release,
        // or only after the connection is already released.
        synchronized (m_DatabaseMain) {
            isAccessed = true;
        }
    }

    // データベースアクセス終了に設定し、アクセス日時を記録します。
    public void setUnDBAccess() {
        // Records the end time so the idle timeout counts from the end of this access.
        isAccessed = false;
        setDBAccessDate();
    }

    private void setDBAccessDate() {
        lastAccess = new Date();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean flag) {
        active = flag;
    }

    public Statement createStatement() throws SQLException {
        return m_Connection.getXM_Statement();
    }

    public Statement createStatement(int resultSetType,
            int resultSetConcurrency) throws SQLException {
        return m_Connection.createStatement(resultSetType,
                resultSetConcurrency);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return m_Connection.getXM_prepareStatement(sql);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType,
            int resultSetConcurrency) throws SQLException {
        return m_Connection.prepareStatement(sql, resultSetType,
                resultSetConcurrency);
    }

    public CallableStatement prepareCall(String sql)
            throws SQLException {
        return m_Connection.getXM_prepareCall(sql);
    }

    public CallableStatement prepareCall(String sql, int resultSetType,
            int resultSetConcurrency) throws SQLException {

        return m_Connection.prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    public DatabaseMetaData getDbMetaData() throws SQLException {
        return m_Connection.getMetaData();
    }

    /**
     * Wakes a thread waiting in requireConnection, which then checks whether the connection has
     * been set.
     */
    public synchronized void unlock() {
        notify();
    }
}
