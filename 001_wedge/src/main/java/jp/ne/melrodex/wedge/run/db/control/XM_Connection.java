/*
 * Wraps one JDBC connection for the database server. The constructor opens it through
 * DriverManager, applies the configured isolation level and auto-commit mode, caches a character
 * limit taken from driver metadata, and can load a connection checker by class name. The URL, user
 * and password are kept so that reConnect can open a replacement and apply the same settings
 * again. When run as a Runnable, it wakes at the configured interval, takes the SQL lock and
 * replaces the connection if the health test fails. Callers holding lock() therefore never see the
 * swap partway through. Most other methods pass straight through to the current
 * java.sql.Connection.
 */
package jp.ne.melrodex.wedge.run.db.control;

import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Date;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.db.main.XM_DBServerMain;
import jp.ne.melrodex.wedge.run.interfaces.JdbcConnectionCheck;

public class XM_Connection implements Runnable {

    /**
     * Divisor that turns the driver's byte limit into a character count, allowing up to three
     * bytes per character.
     */
    private static final int UTF_BYTE_PER_UNICODE = 3;

    /**
     * JDBCのコネクションを保持しておきます。
     */
    private Connection m_Connection = null;

    /**
     * このコネクションの識別IDです。<br>
     * XM_DatabaseMainにコネクションの集約時に使用しています。
     * 
     */
    private String m_ConnectionID = null;

    /**
     * SQLの実行を同期化するためのロックオブジェクトです。
     */
    private final Object sqlLock;

    /**
     * 実行中のトランザクションを識別するトランザクションIDです。
     */
    private String transactionID = null;

    /**
     * JDBC接続のURLを保持しています。
     * 該当JDBCの再接続に必要です。
     */
    private String dbConnectURL = null;

    /**
     * 接続ユーザを保持しています。
     * 該当JDBCの再接続に必要です。
     */
    private String dbConnectUser = null;

    /**
     * 接続パスワードを保持しています。
     * 該当JDBCの再接続に必要です。
     */
    private String dbConnectPassword = null;
    
    /**
     * DBMSがサポートしている、最大文字リテラル長です。
     * (JDBCドライバよりDatabaseMetaDataから取得しています。)
     */
    private int maxCharLiteralLength = 0;
    
    /**
     * Stays null when no class name is configured or the class cannot be loaded or instantiated.
     * In that case isConnectable falls back to creating a test statement.
     */
    private JdbcConnectionCheck checkConnection = null;
    
    private int checkConnectionInterval = 0;
    
    /**
     * Guarded by sqlLock. It is true from a lock() call until the matching unlock(), so only one
     * holder at a time works with the connection, the health check included.
     */
    private boolean isUsing = false;

    /**
     * Connects at once, so a bad URL, user or password surfaces here as SQLException. A failure in
     * setXM_TransactionMode also aborts construction, while a checker class that cannot be loaded
     * is only logged.
     */
    public XM_Connection(String dbConnectURL,
            String dbConnectUser,
            String dbConnectPassword) throws SQLException {

        sqlLock = new Object();
        System.out.println(WedgeMessage.getRunDBMessage("XC_START"));
        String[] args = { dbConnectURL, dbConnectUser };
        System.out.println(WedgeMessage.getRunDBMessage("XC_URL_USER", args));

        this.dbConnectURL = dbConnectURL;
        this.dbConnectUser = dbConnectUser;
        this.dbConnectPassword = dbConnectPassword;

        // データベースへ接続
        m_Connection = DriverManager.getConnection(this.dbConnectURL,
                this.dbConnectUser,
                this.dbConnectPassword);

        // Must follow the connect because it configures m_Connection directly; reConnect repeats
        // this call on each new connection.
        setXM_TransactionMode();
        
        // Computed only here, so reConnect keeps the value taken from the first connection.
        maxCharLiteralLength = getMaxCharLiteralLengthFromDatabaseMetaData();
        
        String connectionCheckClassName = 
            XM_DBServerMain.dbServerConf.getConnectionCheckClassName();
        checkConnectionInterval = 
            XM_DBServerMain.dbServerConf.getConnectionCheckInterval();

        
        if (connectionCheckClassName != null) {
            try {
                checkConnection = (JdbcConnectionCheck)
                    Class.forName(connectionCheckClassName).newInstance();
                System.out.println(WedgeMessage.getRunDBMessage("XC_USING_JDBC_CONNECTION_CHECK_CLASS" ,connectionCheckClassName));
            } catch (ClassNotFoundException ex){
                String[] logArgs = {connectionCheckClassName};
                XM_DBServerMain.wedgeLog.errorLog(WedgeMessage.getRunDBMessage("XS_CONNECITON_CHECK_CLASS_NOT_FOUND" ,logArgs), ex);
            } catch (InstantiationException ex) {
                String[] logArgs = {connectionCheckClassName};
                XM_DBServerMain.wedgeLog.errorLog(WedgeMessage.getRunDBMessage("XS_CONNECITON_CHECK_CLASS_NOT_INSTANTIATE" ,logArgs), ex);
            } catch (IllegalAccessException ex) {
                String[] logArgs = {connectionCheckClassName};
                XM_DBServerMain.wedgeLog.errorLog(WedgeMessage.getRunDBMessage("XS_CONNECITON_CHECK_CLASS_NOT_INSTANTIATE" ,logArgs), ex);
            }
        }
        
        System.out.println(WedgeMessage.getRunDBMessage("XC_NORMAL" ,dbConnectUser));
        System.out.println(WedgeMessage.getRunDBMessage("XC_END"));
    }

    /**
     * JDBCドライバにトランザクション分離モードを設定します。
     * 
     * @throws SQLException
     * JDBCドライバアクセス例外がおきた場合
     * 
     */
    public void setXM_TransactionMode() throws SQLException {
        // -1 keeps the driver's default isolation level; any other value is passed to
        // setTransactionIsolation unchanged.
        int dbIsolationLevel = XM_DBServerMain.dbServerConf.getDBIsolationLevel();
        
        if (dbIsolationLevel != -1) {
            // トランザクションレベルをセット
            // 設定値(定数名)の取得
            Field[] fields = Connection.class.getFields();
            // The loop only looks up the name of the matching Connection constant for the log. For
            // example, 2 matches TRANSACTION_READ_COMMITTED, which is printed before the loop
            // stops. If nothing matches, no name is logged, but the level is still applied below.
            for (int i = 0; i < fields.length; i++) {
                try {

                    if (fields[i].getInt(Connection.class) == dbIsolationLevel) {
                        System.out.println(WedgeMessage.getRunDBMessage("XC_SET_ISOLATION" ,fields[i].getName()));
                        break;
                    }

                } catch (IllegalAccessException e) {
                    // 例外発生要因なし
                    break;
                }
            }
           m_Connection.setTransactionIsolation(dbIsolationLevel);
        } else {
            System.out.println(WedgeMessage.getRunDBMessage("XC_SET_DEFAULT_ISOLATION"));
        }
        
        // A null setting turns auto-commit off, and an empty string leaves the driver default
        // alone. Other text goes through Boolean.valueOf: "true" in any letter case turns it on,
        // and every other word, "yes" included, turns it off.
        String autoCommit = XM_DBServerMain.dbServerConf.getAutoCommit();
        if (autoCommit == null) {
            m_Connection.setAutoCommit(false);
        } else if (autoCommit.length() != 0) {
            boolean isAutoCommit = Boolean.valueOf(autoCommit).booleanValue();
            m_Connection.setAutoCommit(isAutoCommit);
        }
    }
    
    /**
     * DatabaseMetaDataからMaxCharLiteralLengthを取得します。
     * 
     * @return MaxCharLiteralLength
     */
    private int getMaxCharLiteralLengthFromDatabaseMetaData() {
        DatabaseMetaData metaData = null;
        // Returned when there is no connection or the metadata call fails, so a failed lookup
        // gives the largest limit rather than zero.
        int retLength = Integer.MAX_VALUE;
        
        if (m_Connection != null) {
            try {
                metaData = m_Connection.getMetaData();
                // Integer division: a reported 4000 gives 4000 / 3 = 1333, and a reported 0 gives
                // 0.
                retLength = metaData.getMaxCharLiteralLength() / UTF_BYTE_PER_UNICODE;
            } catch (Exception ex) {
                XM_DBServerMain.wedgeLog.errorLog(m_Connection.toString(),
                                                                ex);
            } finally {
                if (metaData != null) {
                    metaData = null;
                }
            }
        }
        
        return retLength;
    }
    
    public int getMaxCharLiteralLength() {
        return this.maxCharLiteralLength;
    }
    
    /**
     * コミットを行います。
     * 
     * @throws SQLException
     * 
     */
    void XM_Commit() throws SQLException {
        m_Connection.commit();
    }

    /**
     * ロールバックを行います。
     * 
     * @throws SQLException
     * 
     */
    void XM_Rollback() throws SQLException {        
        m_Connection.rollback();
    }

    /**
     * getCatalog()メソッドを呼び出します。
     * 
     * @return 接続オブジェクトで使われているカタログの名前
     * @throws SQLException
     * 
     */
    String getCatalog() throws SQLException {
        // This and the other pass-through methods act on whatever m_Connection holds at call time,
        // which reConnect may have replaced. They throw NullPointerException if a failed reconnect
        // left it null.
        return m_Connection.getCatalog();
    }

    /**
     * getWarnings()メソッドを呼び出します。
     * 
     * @return このConnectionで報告された最初のSQLWarning。まだ警告がない場合は、値はnull
     * @throws SQLException
     * 
     */
    SQLWarning getWarnings() throws SQLException {
        return m_Connection.getWarnings();
    }

    /**
     * isClosed()メソッドを呼び出します。
     * 
     * @return 接続オブジェクトがクローズされている場合はtrueを返し、それ以外の場合はfalseを返します。
     * @throws SQLException
     * 
     */
    boolean isClosed() throws SQLException {
        return m_Connection.isClosed();
    }

    /**
     * isReadOnly()メソッドを呼び出します。
     * 
     * @return 接続オブジェクトが読み込み専用の場合はtrue、それ以外の場合はfalse
     * @throws SQLException
     * 
     */
    boolean isReadOnly() throws SQLException {
        return m_Connection.isReadOnly();
    }

    /**
     * createStatement()メソッドを呼び出します。
     * 
     * @return 新しくDafaultStatementオブジェクト
     * @throws SQLException
     * 
     */
    Statement getXM_Statement() throws SQLException {
        return m_Connection.createStatement();
    }

    /**
     * createStatement(int, int)メソッドを呼び出します。
     * 
     * @param resultSetType - result set type; 以下のResultSetの型のどれか1つとする。
     * ResultSet.TYPE_FORWARD_ONLY
     * ResultSet.TYPE_SCROLL_INSENSITIVE
     * ResultSet.TYPE_SCROLL_SENSITIVE
     * @param resultSetConcurrency - result set concurrency;
     * 以下のResultSetの型のどれか1つとする。 ResultSet.CONCUR_READ_ONLY
     * ResultSet.CONCUR_UPDATABLE
     * @return 指定された結果セット型と結果セット型同時処理性をもつ新しいStatementオブジェクト
     * @throws SQLException
     *             このConnectionが閉じていた場合
     * @throws SQLException
     *             resultSetTypeとresultSetConcurrencyが可能な組み合わせでない場合
     */
    Statement createStatement(int resultSetType, int resultSetConcurrency)
            throws SQLException {

        return m_Connection.createStatement(resultSetType, resultSetConcurrency);
    }

    /**
     * prepareStatement(String)メソッドを呼び出します。
     * 
     * @param sql - SQL文が含まれる文字列
     * @return 指定されたSQL文のデフォルトPreparedStatementオブジェクト。
     * @throws SQLException
     * 
     */
    PreparedStatement getXM_prepareStatement(String sql) throws SQLException {
        return m_Connection.prepareStatement(sql);
    }

    /**
     * prepareStatement(String,int,int)メソッドを呼び出します。
     * 
     * @param sql - SQL文が含まれる文字列
     * @param resultSetType - result set type; 以下のResultSetの型のどれか1つとする。
     * ResultSet.TYPE_FORWARD_ONLY
     * ResultSet.TYPE_SCROLL_INSENSITIVE
     * ResultSet.TYPE_SCROLL_SENSITIVE
     * @param resultSetConcurrency - result set concurrency;
     * 以下のResultSetの型のどれか1つとする。 ResultSet.CONCUR_READ_ONLY
     * ResultSet.CONCUR_UPDATABLE
     * @return 指定されたSQL文のPreparedStatementオブジェクト
     * @throws SQLException
     * 
     */
    public PreparedStatement prepareStatement(String sql, int resultSetType,
            int resultSetConcurrency) throws SQLException {

        return m_Connection.prepareStatement(sql, resultSetType,
                resultSetConcurrency);
    }

    /**
     * prepareCall(String)メソッドを呼び出します。
     * 
     * @param sql - SQL文が含まれる文字列
     * @return 指定されたSQL文のデフォルトCallableStatementオブジェクト
     * @throws SQLException
     * 
     */
    CallableStatement getXM_prepareCall(String sql) throws SQLException {
        return m_Connection.prepareCall(sql);
    }

    /**
     * prepareCall(String,int,int)メソッドを呼び出します。
     * 
     * @param sql - SQL文が含まれる文字列
     * @param resultSetType - result set type; 以下のResultSetの型のどれか1つとする。
     * ResultSet.TYPE_FORWARD_ONLY
     * ResultSet.TYPE_SCROLL_INSENSITIVE
     * ResultSet.TYPE_SCROLL_SENSITIVE
     * @param resultSetConcurrency - result set concurrency;
     * 以下のResultSetの型のどれか1つとする。 ResultSet.CONCUR_READ_ONLY
     * ResultSet.CONCUR_UPDATABLE
     * @return 新しく指定のSQL文を含むCallableStatementオブジェクト
     * @throws SQLException
     * 
     */
    public CallableStatement prepareCall(String sql, int resultSetType,
            int resultSetConcurrency) throws SQLException {

        return m_Connection.prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    /**
     * getMetaData()メソッドを呼び出します。
     * 
     * @return 接続オブジェクトのメタデータ
     * @throws SQLException
     * 
     */
    DatabaseMetaData getMetaData() throws SQLException {
        return m_Connection.getMetaData();
    }

    /**
     * 接続オブジェクトのクローズを行います。
     * 
     * @throws SQLException
     * 
     */
    void closeXM_Connection() throws SQLException {
        m_Connection.close();
    }

    /**
     * 管理コネクションが取得されているか確認します。
     * 
     * @return 存在する：true 存在しない：false
     * 
     */
    public boolean isXM_Connection() {
        // Only tests for null, which happens after reConnect closed the old connection but could
        // not open a new one; it does not probe whether the connection works.
        boolean retBool = true;
        if (m_Connection == null) {
            retBool = false;
        }

        return retBool;
    }
 
    /**
     * Health test used by the run loop. It returns false when m_Connection is null; otherwise it
     * returns whether a statement can be created, or the configured checker's answer.
     */
    boolean isConnectable() {
        boolean isConnectValidConnection = false;
        
        if (m_Connection != null) {
            if (checkConnection == null) {
                Statement statement = null;
                try {
                    // Creating a statement is the whole probe: it is never executed, and the
                    // finally block closes it even on this early return.
                    statement = m_Connection.createStatement();
                    return true;
                } catch (SQLException ex) {
                    ;   // 例外クラス　処理なし
                } finally {
                    if (statement != null) {
                        // Errors while closing the probe are ignored so they cannot turn a passing
                        // check into a failure.
                        try {statement.close();} catch (Throwable t) {;}
                        statement = null;
                    }
                }
            } else {
                try {
                    // The checker gets the raw Connection. Its answer is returned unchanged, and
                    // any RuntimeException it throws goes to the caller.
                    isConnectValidConnection = checkConnection.isConnectable(m_Connection);
                } catch (RuntimeException ex) {
                    throw ex;
                }
            }
        }
        return isConnectValidConnection;
    }

    /**
     * Loops with no exit condition. An interrupt only cuts the pause short, and the check then
     * runs at once.
     */
    public void run() {
        while (true) {
            Thread.yield();
            try {
                Thread.sleep(checkConnectionInterval);
            } catch (InterruptedException ex) {
                ;
            }
            lock();
            // If this throws a RuntimeException, the thread ends, but unlock() still runs first.
            try {
                checkJdbcConnection();
            } finally {
                unlock();
            }
        }
    }
    
    private void checkJdbcConnection() {
        // On failure the connection is replaced. If the reconnect also fails, the error is only
        // logged and the next pass retries, since isConnectable answers false while m_Connection
        // is null.
        if (!isConnectable()) {
            // Connection 接続不能
            XM_DBServerMain.wedgeLog.warningLog(WedgeMessage.getRunDBMessage("XC_RECONNECTION",
                                                                           new String[]{dbConnectURL, dbConnectUser}));
            try {
                reConnect();
                XM_DBServerMain.wedgeLog.informationLog(WedgeMessage.getRunDBMessage("XC_RECONNECTED",
                                                                                       new String[]{dbConnectURL, dbConnectUser}));
            } catch (SQLException ex) {
                XM_DBServerMain.wedgeLog.errorLog(WedgeMessage.getRunDBMessage("XC_RECONNECT_ERROR"),
                                                                ex);
            }
        }

    }

    /**
     * 接続オブジェクトの再接続を行います。
     * 
     * @throws SQLException
     * 
     */
    public void reConnect(final ControlRecord record) throws SQLException {
        // Same as reConnect() but logs against the given control record. If reconnecting throws,
        // the success message is skipped and the SQLException reaches the caller.
        String args[] = { dbConnectURL, dbConnectUser };
        XM_DBServerMain.wedgeLog.warningLog(record,
                WedgeMessage.getRunDBMessage("XC_RECONNECTION", args));
        reConnect();
        XM_DBServerMain.wedgeLog.informationLog(record,
                WedgeMessage.getRunDBMessage("XC_RECONNECTED", args));
    }
    
    public void reConnect() throws SQLException {
        // The old connection is discarded either way, so errors from closing it are ignored.
        if (m_Connection != null) {
            try {
                m_Connection.close();
            } catch (Exception e) {
            
            }
        
            m_Connection = null;
        }
        
        // If this throws, m_Connection stays null and isXM_Connection returns false until a later
        // reconnect succeeds.
        m_Connection = DriverManager.getConnection(dbConnectURL,
                                                                         dbConnectUser, dbConnectPassword);
        // A new connection starts with driver defaults, so the configured isolation and
        // auto-commit are applied again.
        setXM_TransactionMode();
    }

    /**
     * このコネクションの参照を取得します。
     * 
     * @return コネクションの参照
     * 
     */
    public Connection getXM_Connection() {
        return m_Connection;
    }

    public String getConnectionID() {
        return m_ConnectionID;
    }

    /**
     * The ID becomes the prefix of every transaction ID assigned later, so set it before
     * assignTransactionID.
     */
    public void setConnectionID(String ID) {
        m_ConnectionID = ID;
    }
 
    /**
     * トランザクションIDのセットを行います。<br>
     * 
     */
    public void assignTransactionID() {

        // トランザクション番号の採番
        long dateValue = new Date().getTime();

        // トランザクションIDを構築します。
        StringBuffer id = new StringBuffer();
        // The connection ID is followed directly by the time in milliseconds: ID "C1" at time
        // 123456 gives "C1123456". A null ID is appended as the text "null", and two calls in the
        // same millisecond give equal IDs.
        id.append(m_ConnectionID);
        id.append(Long.toString(dateValue));

        // トランザクションIDをセットします。
        transactionID = id.toString();
    }

    /**
     * このコネクションのトランザクションIDを取得します。<br>
     * 本メソッドが使用可能になるのは、assignTransactionID()
     * メソッドを呼び出し後になります。
     * 
     * @return トランザクションID
     * 
     */
    public String getTransactionID() {
        return transactionID;
    }

    /**
     * Blocks until no other caller holds the connection, then marks it taken. Pair every call with
     * unlock() in a finally block, as run does, or all later lock() calls wait forever.
     */
    public void lock() {
        synchronized (sqlLock) {

            while (isUsing) {
                try {
                    // wait releases sqlLock so that unlock() can enter, and the while loop
                    // rechecks isUsing after each wake-up.
                    sqlLock.wait();
                } catch (InterruptedException ex) {
                    // An interrupt is only printed and the thread keeps waiting, so interrupting
                    // cannot cancel lock().
                    ex.printStackTrace();
                }
            }

            isUsing = true;
        }
    }

    /**
     * notify wakes one waiter. That is enough because every waiter waits for the same flag and
     * only one can take it.
     */
    public void unlock() {
        synchronized (sqlLock) {
            isUsing = false;
            sqlLock.notify();
        }
    }
}
