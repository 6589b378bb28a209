/*
 * Wraps one JDBC connection that the pool lends out, and keeps the URL, user and password so it
 * can reopen the link when it fails. Each opened connection is passed to setXM_TransactionMode,
 * whether it was opened by the constructor or by reConnect, so the isolation level and manual
 * commit are set on it. When started on its own thread, the object wakes at a set interval, takes
 * the same lock that XM_DatabaseMain takes before lending the connection, tests the link and
 * reconnects if the test fails. The lock is a boolean flag guarded by sqlLock, so a check and a
 * lease never run at the same time.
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
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.ne.melrodex.wedge.pub.server.db.check.connect.JdbcConnectionCheck;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.db.main.XM_DBServerMain;

/** JDBC コネクションを生成／管理／保持するクラスです。
 */
public class XM_Connection implements Runnable {

    /** UTF-8 で 1文字を表す際の最大バイト数。
     */
    private static final int UTF_BYTE_PER_UNICODE = 3;

    /** JDBCコネクションを保持する変数です。
     */
    private Connection m_Connection     = null;			// コネクション
    
    /** コネクションIDを保持する変数です。
     */
    private String m_ConnectionID       = null;

    /** トランザクションIDを保持する変数です。
     */
    private String transactionID         = null;

    /** 再接続用の URL、USER、PASSWORD
     */
    private String dbConnectURL         = null;
    private String dbConnectUser        = null;
    private String dbConnectPassword    = null;

    /** JDBC ドライバーに対し、一度に一文字列 リテラルに対して返される最大文字長(UTF-8 換算)。
     */
    private int maxCharLiteralLength    = 0;
    
    /**
     * Optional checker built from the configured class name; while it is null, isConnectable falls
     * back to its own default test.
     */
    private JdbcConnectionCheck checkConnection = null;
    /**
     * Milliseconds that run sleeps between checks, read from the same setting XM_DatabaseMain uses
     * to decide whether to start the checker thread at all.
     */
    private int checkConnectionInterval = 0;
    
    /**
     * True while the connection is held, either lent to a user by XM_DatabaseMain or being checked
     * by run; it is read and written only inside sqlLock.
     */
    private boolean isUsing = false;

    /**
     * Monitor for lock and unlock; it is kept separate from the object's own monitor.
     */
    private final Object sqlLock = new Object();
    
    /** JDBC コネクションを保持するコンストラクタです。
     * 生成時にDBIsolationLevel共通定義を読み込み、コネクションに対し、TransactionIsolation(LevelやAutoCommit)を定義します。
     * @param ipConnectURL JDBC 接続URL。
     * @param ipConnectUser JDBC 接続ユーザーID。
     * @param ipConnectPassword JDBC 接続ユーザーパスワード。
     * @throws SQLException データベースに対する JDBC 接続に失敗した場合にスローされます。
     */
    XM_Connection(String ipConnectURL, String ipConnectUser, String ipConnectPassword) throws SQLException {
        System.out.println("\tXM_Connection Start");
        System.out.println("\tXM_Connection URL=" + ipConnectURL + " USER=" + ipConnectUser);

        this.dbConnectURL       = ipConnectURL;
        this.dbConnectUser      = ipConnectUser;
        this.dbConnectPassword  = ipConnectPassword;

        // A failure here leaves the constructor as SQLException, so no object without a connection
        // is ever returned.
        m_Connection            = DriverManager.getConnection(this.dbConnectURL, this.dbConnectUser, this.dbConnectPassword);

        setXM_TransactionMode();
        
        // JDBCドライバーに対し、一度に一文字列 リテラルに対して返される最大文字長を取得します。
        this.maxCharLiteralLength = getMaxCharLiteralLengthFromDatabaseMetaData();

        // The named class must implement JdbcConnectionCheck and have an accessible no-argument
        // constructor; if the name is null, or loading fails and is only logged, checkConnection
        // stays null and isConnectable uses its default test.
        String connectionClassName = XM_DBServerMain.dbServerConf.getConnectionCheckClassName();
        this.checkConnectionInterval = XM_DBServerMain.dbServerConf.getConnectionCheckInterval();

        if (connectionClassName != null) {
            try {
                Class tmpClass = Class.forName(connectionClassName);
                checkConnection = (JdbcConnectionCheck)tmpClass.newInstance();
                System.out.println("Using JDBC connection check class:" + connectionClassName);
            } catch (ClassNotFoundException ex) {
                XM_DBServerMain.wedgeLog.errorLog("Could not found database connection check class [" + connectionClassName + "]", ex);
            } catch (InstantiationException ex) {
                XM_DBServerMain.wedgeLog.errorLog("Could not instantiate database connection check convert class [" + connectionClassName + "]", ex);
            } catch (IllegalAccessException ex) {
                XM_DBServerMain.wedgeLog.errorLog("Could not instantiate database connection check convert class [" + connectionClassName + "]", ex);
            }
        }

        System.out.println("\tXM_Connection normal connected " + ipConnectUser);
        System.out.println("\tXM_Connection End");
    }


    /**
     *  DBIsolationLevel共通定義を取得し、コネクションに対し、TransactionIsolationを定義します。
     * 
     * @throws SQLException データベースアクセスエラーが発生した場合にスローされます。
     */
    public void setXM_TransactionMode ()
        throws SQLException {

        // A value of -1 means no level is configured, and the driver's default isolation stays in
        // place.
        int isolationLevel = XM_DBServerMain.dbServerConf.getDBIsolationLevel();

        if (isolationLevel != -1) {
            // The loop over Connection's public constants only finds a name for the log; for
            // example, a level of 2 prints TRANSACTION_READ_COMMITTED. getInt ignores its argument
            // for static fields, and an access error or no match only skips the message.
            Field[] fields = Connection.class.getFields();

            for (int ii = 0; ii < fields.length; ii++) {
                try {
                    if (fields[ii].getInt (Connection.class) == isolationLevel) {
                        System.out.println("DB isolation level [" + fields [ii].getName () + "]");
                        break;
                    }
                } catch (IllegalAccessException ex) {
                    break;
                }
            }
            
            // The level is applied whether or not a name matched, so any configured number reaches
            // the driver unchanged.
            m_Connection.setTransactionIsolation(isolationLevel);
        } else {
            System.out.println("Database isolation level is not defined. Using DB default setting.");
        }

        // 自動コミットOFF
        m_Connection.setAutoCommit(false);
    }

    /** JDBC ドライバーに対し、一度に一文字列 リテラルに対して返される最大文字長を取得します。
     *
     * DatabaseMetaDataのgetMaxCharLiteralLengthメソッドの値を、UTF-8 の1文字最大3バイトで割った値を返却します。
     * UTF-8以外の文字コードでの対応は未考慮です。
     *
     * @return 最大文字数。取得できない場合は Integer.MAX_VALUE。
     */
    private int getMaxCharLiteralLengthFromDatabaseMetaData() {
        DatabaseMetaData dbMeta = null;
        int len = Integer.MAX_VALUE;	// セットされない場合は検索条件として意味のない値を設定
        // The null test keeps the default of Integer.MAX_VALUE when there is no connection.
        if (this.m_Connection != null) {
            // Example: a driver that reports 4000 bytes gives 4000 / 3 = 1333 characters by
            // integer division. A driver that reports 0, which JDBC uses for no limit or unknown,
            // gives 0 rather than MAX_VALUE. Any error is logged and leaves MAX_VALUE.
            try {
                // 事前にDBの許容限界を取得
                dbMeta = this.m_Connection.getMetaData();

                // UTF-8限定
                len = dbMeta.getMaxCharLiteralLength() / UTF_BYTE_PER_UNICODE;
            } catch (Exception ex) {
                XM_DBServerMain.wedgeLog.errorLog(this.m_Connection.toString(), ex);
            } finally {
                if (dbMeta != null) {
                    dbMeta = null;
                }
            }
        }
        return len;
    }

    /** JDBC ドライバーに対し、一度に一文字列 リテラルに対して返される最大文字長を返します。
     *
     * @return 最大文字数。
     */
    public int getMaxCharLiteralLength() {
        // The value is read once in the constructor; reConnect does not read it again.
        return this.maxCharLiteralLength;
    }

    /**  現在のトランザクションをコミットします。
     * @throws SQLException データベースアクセスエラーが発生した場合にスローされます。
     */
    void XM_Commit() throws SQLException {
        // Autocommit is off, so statements stay pending until this call or XM_Rollback ends the
        // transaction.
        m_Connection.commit();
    }


    /**  現在のトランザクションをロールバックします。
     * @throws SQLException データベースアクセスエラーが発生した場合にスローされます。
     */
    void XM_Rollback() throws SQLException {
        m_Connection.rollback();
    }

    /** 本コネクションを使用する XM_Statement オブジェクトを作成します。
     * @return 新しい XM_Statement オブジェクト。
     */
    XM_Statement createXM_Statement() {
        // The new XM_Statement is given this object, so its work runs on this connection.
        return new XM_Statement(this);
    }


    /** 現在のコネクションに対して Statement オブジェクトを作成します。
     *
     * Statement オブジェクトを使用すると、SQL ステートメントを実行し、それによって生成された結果を取得することができます。
     * @return 生成された Statement オブジェクト。
     * @throws SQLException データベースアクセスエラーが発生した場合にスローされます。
     */
    Statement getXM_Statement() throws SQLException {
        return m_Connection.createStatement();
    }


    /** 現在のコネクションに対して PreparedStatement オブジェクトを作成します。
     *
     * PreparedStatement オブジェクトを使用すると、プリコンパイル済みの SQL ステートメントを実行できます。
     * パラメータを使用して、同じプリコンパイル済みのステートメントを多数回実行するのに使用できます。
     * @param ipExecuteSQL プリコンパイル済みの SQL ステートメント文字列。
     * @return 生成された PreparedStatement オブジェクト。
     * @throws SQLException データベースアクセスエラーが発生した場合にスローされます。
     */
    PreparedStatement getXM_prepareStatement(String ipExecuteSQL) throws SQLException {
        return m_Connection.prepareStatement(ipExecuteSQL);
    }


    /** 現在のコネクションに対して CallableStatement オブジェクトを作成します。
     *
     * CallableStatement オブジェクトを使用すると、ストアドプロシージャを呼び出すことができます。
     * @param ipExecuteSQL ストアドプロシージャ呼び出し SQL ステートメント文字列。
     * @return 生成された CallableStatement オブジェクト。
     * @throws SQLException データベースアクセスエラーが発生した場合にスローされます。
     */
    CallableStatement getXM_prepareCall(String ipExecuteSQL) throws SQLException {
        return m_Connection.prepareCall(ipExecuteSQL);
    }


    /** コネクションの DatabaseMetaData オブジェクトを取得します。
     * @return 接続の DatabaseMetaData オブジェクト。
     * @throws SQLException データベースアクセスエラーが発生した場合にスローされます。
     */
    DatabaseMetaData getMetaData() throws SQLException {
        return m_Connection.getMetaData();
    }


    /** 本コネクションを閉じます。
     * @throws SQLException データベースアクセスエラーが発生した場合にスローされます。
     */
    void closeXM_Connection() throws SQLException {
        // The reference stays set after closing, so isXM_Connection still returns true.
        m_Connection.close();
    }


    /** コネクションを保持しているか否か調べます。
     * @return コネクションを保持していれば true、保持していなければ falseを返します。
     */
    public boolean isXM_Connection() {
        // Only the reference is tested; a closed or broken connection still counts. After a failed
        // reopen, reConnect leaves the reference null, and then this returns false.
        if (m_Connection == null) {
            return false;
        } else {
            return true;
        }
    }


    /** コネクションに対してまだ接続可能かどうか確認します。
     * @return 接続可能であれば true。
     */
    boolean isConnectable() {
        boolean status = false;

        System.out.println(new SimpleDateFormat("hh:mm:ss").format(new Date()) + " start");

        if (m_Connection != null) {
            // Default test: creating a Statement counts as success and sends no SQL; any
            // SQLException counts as disconnected.
            if (checkConnection == null) {
                Statement stmt = null;
                try {
                    stmt = m_Connection.createStatement();
                    status = true;
                } catch (SQLException ex) {
                    status = false;
                } finally {
                    if (stmt != null) {
                        try {
                            // Errors on close are ignored because the result is already decided.
                            stmt.close();
                        } catch (Throwable ex) {
                        }
                        stmt = null;
                    }
                }
            } else {
                // A configured checker decides on its own how to probe the connection.
                status = checkConnection.isConnectable(m_Connection);
            }
        }

        System.out.println(new SimpleDateFormat("hh:mm:ss").format(new Date()) + " end");

        return status;
    }

    /**
     * XM_DatabaseMain starts this loop only when the interval is positive. The loop never exits,
     * and an interrupt only cuts the sleep short.
     */
    public void run() {
        while (true) {
            Thread.yield();
            try {
                Thread.sleep(checkConnectionInterval);
            } catch (InterruptedException ex) {
            }

            // Blocks while XM_DatabaseMain has the connection lent out, so a reconnect never
            // replaces m_Connection while a user is working on it.
            lock();

            // In a finally block: if checkJdbcConnection throws an unchecked exception, the
            // thread dies, but the lock is released first.
            try {
                checkJdbcConnection();
            } finally {
                unlock();
            }
        }
    }

    /**
     * A failed reconnect is only logged; m_Connection is then null, the next round finds it not
     * connectable, and it tries again.
     */
    private void checkJdbcConnection() {
        if (isConnectable() == false) {
            XM_DBServerMain.wedgeLog.warningLog("JDBC connection was disconnected. Try to reconnect, URL=" + dbConnectURL + ", User=" + dbConnectUser + ".");
            try {
                reConnect();
                XM_DBServerMain.wedgeLog.informationLog("Reconnected, URL=" + dbConnectURL + ", User=" + dbConnectUser + ".");
            } catch (SQLException ex) {
                XM_DBServerMain.wedgeLog.errorLog("Error occurred while reconnecting to database.", ex);
            }
        }
    }

    /** JDBC コネクションの再接続を試みます。
     * @param ipControlRecord コントロールレコードオブジェクト。
     * @throws SQLException データベースアクセスエラーが発生した場合にスローされます。
     */
    public void reConnect(XM_ControlRecord ipControlRecord) throws SQLException {

        // Same reconnect as the no-argument form, but the log lines carry the caller's control
        // record vector. An SQLException from reopening reaches the caller, and the success line
        // is skipped.
        XM_DBServerMain.wedgeLog.warningLog(ipControlRecord.getVector(),
                "JDBC connection was disconnected. Try to reconnection, URL=" + dbConnectURL + ", User=" + dbConnectUser);
        reConnect();
        XM_DBServerMain.wedgeLog.informationLog(ipControlRecord.getVector(),
                "Reconnected, URL=" + dbConnectURL + ", User=" + dbConnectUser);
    }

    /** JDBC コネクションの再接続を試みます。
     * @throws SQLException データベースアクセスエラーが発生した場合にスローされます。
     */
    public void reConnect() throws SQLException {
        // The old connection is closed with errors ignored, since it is presumed broken.
        if (m_Connection != null) {
            try {
                m_Connection.close();
            } catch (Exception ex) {
            }
            // Cleared before reopening, so that if getConnection throws, the object holds null
            // rather than the closed connection.
            m_Connection = null;
        }

        m_Connection = DriverManager.getConnection(dbConnectURL, dbConnectUser, dbConnectPassword);

        // A newly opened JDBC connection starts with driver defaults, including autocommit on, so
        // isolation and manual commit are set again.
        setXM_TransactionMode();
    }

    /** JDBC コネクションを返却します。
     * @return 保持している JDBC コネクション。
     */
    public Connection getXM_Connection() {
        return m_Connection;
    }


    /** 呼び出し元に対し、ConnectionIDを返します。
     * @return ConnectionID。
     */
    public String getConnectionID() {
        return m_ConnectionID;
    }


    /** 本コネクションに対し、ConnectionIDを割り当てます。
     * @param connectionID ConnectionID。
     */
    public void setConnectionID(String connectionID) {
        m_ConnectionID = connectionID;
    }


    /** ConnectionID と時間を組み合わせて トランザクションIDを生成して、保持します。
     */
    public void assignTransactionID() {

        long currentTime = new Date().getTime();

        // Concatenates the connection ID with the current epoch milliseconds; for example, ID
        // WedgeRun0 at 12345 ms gives WedgeRun012345. Two calls within the same millisecond give
        // the same ID, and a null connection ID becomes the text null.
        transactionID = m_ConnectionID + Long.toString(currentTime);
    }


    /** 本コネクションに対し、保持しているトランザクションIDを返却します。
     * @return トランザクションID。
     */
    public String getTransactionID() {
        return transactionID;
    }

    /**
     * Waits on sqlLock until isUsing is false, then claims the flag. An interrupt during the wait
     * is printed and the wait starts again, so lock never returns without the flag. The lock is
     * not reentrant: a second call from the same thread blocks.
     */
    public void lock() {
        synchronized(sqlLock) {
            while (isUsing) {
                try {
                    sqlLock.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            isUsing = true;
        }
    }

    /**
     * Clears the flag whether or not the caller set it, and wakes one thread waiting in lock.
     */
    public void unlock() {
        synchronized(sqlLock) {
            isUsing = false;
            sqlLock.notify();
        }
    }
}
