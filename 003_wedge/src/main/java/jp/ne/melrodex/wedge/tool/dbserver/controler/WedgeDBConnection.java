/*
 * Holds one JDBC connection opened through DriverManager with autocommit off and the configured
 * isolation level. Commits and rollbacks must be made explicitly through DBCommit and DBRollback.
 * At connect time it reads database metadata to derive a character limit and to look up, through
 * the configuration, which statement class to use. createDBStatement builds that class
 * reflectively around this object, and the statement then asks this object for JDBC Statements and
 * PreparedStatements. URL and credentials are kept so that reConnect can open a fresh connection
 * and reapply the transaction settings.
 */
package jp.ne.melrodex.wedge.tool.dbserver.controler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.dbserver.main.WedgeDBServerMain;

public class WedgeDBConnection {

    private static final int UTF_BYTE_PER_UNICODE = 3;

    protected java.sql.Connection m_Connection;

    protected String m_ConnectionID;

    /**
     * URL, user and password are kept only so reConnect can open a new connection with the same
     * settings.
     */
    private String dbConnectURL = null;

    private String dbConnectUser = null;

    private String dbConnectPassword = null;

    /**
     * Character limit derived from the driver's byte limit; it stays Integer.MAX_VALUE when
     * metadata cannot be read.
     */
    private int maxCharLiteralLength = 0;

    /**
     * Fully qualified class name that createDBStatement loads.
     */
    private String statementClassName = null;

    //変数m_Connectionへの代入値を設定します。
    WedgeDBConnection(String url, String user, String password)
            throws SQLException {

        System.out.println("\tToolDBConnection Strat");
        // Prints the URL and user to standard output, but not the password.
        System.out.println("\tToolDBConnection URL=" + url + " USER=" + user);

        dbConnectURL = url;
        dbConnectUser = user;
        dbConnectPassword = password;

        // Must come first, because the transaction, metadata and class-name steps below all use
        // m_Connection.
        m_Connection = DriverManager.getConnection(url, user, password);

        setDBTransactionMode();

        maxCharLiteralLength = getMaxCharLiteralLengthFromDatabaseMetaData();
        statementClassName = getStatementClassName();

        System.out.println("\tToolDBConnection normal connected " + user);

        System.out.println("\tToolDBConnection End");
    }

    /**
     * A configured level of -1 keeps the driver's default isolation. Any other level is applied
     * and then matched against Connection's public int constants only to print its name, so 2
     * prints TRANSACTION_READ_COMMITTED. An access error just ends the name search.
     */
    public void setDBTransactionMode() throws SQLException {
        int dbIsolationLevel = WedgeDBServerMain.config.getDBIsolationLevel();
        if (dbIsolationLevel != -1) {
            m_Connection.setTransactionIsolation(dbIsolationLevel);
            java.lang.reflect.Field[] fields = Connection.class.getFields();
            for (int i = 0; i < fields.length; i++) {
                try {
                    if (fields[i].getInt(Connection.class) == dbIsolationLevel) {
                        System.out.println("DB isolation level ["
                                + fields[i].getName() + "]");
                        break;
                    }
                } catch (IllegalAccessException e) {
                    break;
                }
            }
        } else {
            System.out.println("Database isolation level is not defined. Using DB default setting.");
        }

        // Applied on both branches, so every change on this connection stays uncommitted until
        // DBCommit.
        m_Connection.setAutoCommit(false);
    }

    //コネクションオブジェクトから最大文字リテラル長を取得します。
    private int getMaxCharLiteralLengthFromDatabaseMetaData() {
        DatabaseMetaData DBMetaVal = null;
        int wedgeMaxCharLiteralLengthVal = Integer.MAX_VALUE; //DBから最大文字リテラル長を取得できない、または、任意で指定したい場合は、最大値を指定

        if(m_Connection != null) {
            try {
                //コネクションオブジェクトからメタ情報を取得します。
                DBMetaVal = m_Connection.getMetaData();

                // 最大文字リテラル長から、UTF8の最大バイト数(３バイト)を割り算します。
                wedgeMaxCharLiteralLengthVal
                    = DBMetaVal.getMaxCharLiteralLength() / UTF_BYTE_PER_UNICODE;

            } catch(Exception ex) {
                // On a metadata error the limit stays Integer.MAX_VALUE and the constructor
                // continues.
                WedgeDBServerMain.wedgeLog.errorLog(m_Connection.toString(), ex);

            } finally {
                //変数DBMetaValを初期化します。
                if(DBMetaVal != null) {
                    DBMetaVal = null;
                }
            }
        }
        return wedgeMaxCharLiteralLengthVal;
    }

    /**
     * Gives the product and driver names and versions to the configuration, which picks the
     * statement class. It then logs them together with the URL and user.
     */
    private String getStatementClassName() throws SQLException {
        DatabaseMetaData metaData = m_Connection.getMetaData();

        String productName = metaData.getDatabaseProductName();
        String productVersion = metaData.getDatabaseProductVersion();
        String jdbcName = metaData.getDriverName();
        String jdbcVersion = metaData.getDriverVersion();
        int jdbcMajorVersion = metaData.getDriverMajorVersion();
        int jdbcMinorVersion = metaData.getDriverMinorVersion();

        String statementClass
                = WedgeDBServerMain.config.getStatementClassName(productName,
                productVersion,
                jdbcName,
                jdbcVersion,
                jdbcMajorVersion,
                jdbcMinorVersion);

        System.out.println("\t" + productName + "(" + productVersion + ")"
                + ", " + jdbcName + "(" + jdbcVersion + ")");

        WedgeDBServerMain.wedgeLog.informationLog(
                "Database connection information" + "\r\n"
                + "Database        : " + productName + " - " + productVersion + "\r\n"
                + "JDBC            : " + jdbcName + " - " + jdbcMajorVersion + "."
                + jdbcMinorVersion + "(" + jdbcVersion + ")" + "\r\n"
                + "URL             : " + dbConnectURL + "\r\n"
                + "User            : " + dbConnectUser + "\r\n"
                + "Statement Class : " + statementClass);

        return statementClass;
    }

    /**
     * 最大文字リテラル長を取得します。
     */
    public int getMaxCharLiteralLength() {
        return maxCharLiteralLength;
    }

    //DBコネクションオブジェクトに更新内容をコミットします。
    public void DBCommit() throws SQLException {
        m_Connection.commit();
    }

    //DBコネクションオブジェクトの更新内容を元に戻します。
    public void DBRollback() throws SQLException {
        m_Connection.rollback();
    }

    /**
     * DBConnectionから子クラスのインスタンスを生成し、WedgeDBStatementで
     * 返します。
     */
    public WedgeDBStatement createDBStatement()
            throws ClassNotFoundException, NoSuchMethodException,
            InstantiationException, IllegalAccessException,
            InvocationTargetException {
        // getConstructor finds only a public constructor taking exactly a WedgeDBConnection, as
        // WedgeDB2DBStatement has; without one this throws NoSuchMethodException.
        Constructor statementConstructor
                = Class.forName(statementClassName).getConstructor(
                WedgeDBConnection.class);
        return (WedgeDBStatement) statementConstructor.newInstance(
                new Object[]{this});
    }

    public java.sql.Statement getDBStatement() throws SQLException {
        return m_Connection.createStatement();
    }

    public java.sql.PreparedStatement getDBPrepareStatement(String sql)
            throws SQLException {
        return m_Connection.prepareStatement(sql);
    }

    //DBコネクションオブジェクトをクローズします。
    public void closeDBConnection() throws SQLException {
        m_Connection.close();
    }

    /**
     * connectionId is ignored. This returns true whenever a connection object is held, even one
     * that is already closed.
     */
    public boolean isDBConnection(String connectionId) {
        if(m_Connection == null) {
            return false;
        }

        return true;
    }

    /**
     * Probes by creating and closing a Statement without running any SQL; an SQLException during
     * creation gives false.
     */
    boolean isConnectable() {
        boolean result = false;

        if(m_Connection != null) {
            Statement sm = null;
            try {
                sm = m_Connection.createStatement();
                result = true;
            } catch (SQLException ex) {
            } finally {
                if (sm != null) {
                    try {
                        sm.close();
                    } catch (Exception ignored) {}
                    sm = null;
                }
            }
        }

        return result;
    }

    /**
     * Closes the old connection, ignoring errors, then opens a new one and reapplies isolation and
     * autocommit. The character limit and statement class are not recomputed. If opening fails,
     * m_Connection is left null.
     */
    void reConnect(WedgeServerDataRecord detail) throws SQLException {
        WedgeDBServerMain.wedgeLog.warningLog(detail,
                "Try to reconnection, URL=" + dbConnectURL + ", User=" + dbConnectUser);

        if(m_Connection != null) {
            try {
                m_Connection.close();
            } catch(Exception ignored) {
            }

            m_Connection = null;
        }

        m_Connection = DriverManager.getConnection(
                dbConnectURL, dbConnectUser, dbConnectPassword);

        setDBTransactionMode();

        WedgeDBServerMain.wedgeLog.informationLog(detail,
                "Reconnected, URL=" + dbConnectURL + ", User=" + dbConnectUser);
    }

    //DBコネクションオブジェクトを返します。
    public java.sql.Connection getDBConnection() {
        return m_Connection;
    }

    /**
     * Null until setConnectionID is called; nothing in this class sets it otherwise.
     */
    public String getConnectionID() {
        return m_ConnectionID;
    }

    public void setConnectionID(String connID) {
        m_ConnectionID = connID;
    }
}
