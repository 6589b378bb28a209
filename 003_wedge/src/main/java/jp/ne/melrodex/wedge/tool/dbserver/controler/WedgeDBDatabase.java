/*
 * A thread that asks WedgeDBMain for a connection and, in run, polls every m_SleepTime
 * milliseconds until setConnection hands one over; run then ends. The other methods delegate to
 * the held WedgeDBConnection. After releaseConnection returns it to WedgeDBMain and clears the
 * field, they throw NullPointerException.
 */
package jp.ne.melrodex.wedge.tool.dbserver.controler;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;

/**
 * <p>Title: WedgeDBServer</p>
 * <p>Description: WedgeFramework DBServer</p>
 */
public class WedgeDBDatabase extends Thread implements WedgeIObject {

    private WedgeDBMain m_DatabaseMain;

    private WedgeDBConnection m_Connection;

    private long m_SleepTime = 100;

    public WedgeDBDatabase(WedgeDBMain main) {

        m_DatabaseMain = main;
    }

    public void run() {

        m_Connection = null;

        m_DatabaseMain.requireConnection(this);

        // Interrupts are swallowed, so the loop ends only once setConnection has supplied a
        // connection.
        while (m_Connection == null) {
            Thread.yield();
            try {
                Thread.sleep(m_SleepTime);
            } catch (InterruptedException ignored) {
            }
        }
    }

    public void setConnection(WedgeDBConnection connection) {

        m_Connection = connection;
    }

    /**
     * Hands the connection back to WedgeDBMain and clears it, so later delegating calls have no
     * connection.
     */
    public void releaseConnection() {

        m_DatabaseMain.releaseConnection(m_Connection);
        m_Connection = null;
    }

    /**
     * With no connection, it waits 50 ms before returning false, so a caller polling in a loop
     * does not spin.
     */
    public boolean isConnected() {
        long sleepTime = 50;

        if (m_Connection != null) {
            return true;
        }

        Thread.yield();
        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException ignored) {
        }

        return false;
    }

    public void setDBTransactionMode() throws SQLException {
        m_Connection.setDBTransactionMode();
    }

    /**
     * DBConnectionに更新内容をコミットします。
     */
    public void DBCommit() throws SQLException {
        m_Connection.DBCommit();
    }

    /**
     * DBConnectionの更新内容を元に戻します。
     */
    public void DBRollback() throws SQLException {
        m_Connection.DBRollback();
    }

    /**
     * DBConnectionから子クラスのインスタンスを生成し、WedgeDBStatementで返します。
     */
    public WedgeDBStatement createDBStatement()
            throws ClassNotFoundException, NoSuchMethodException,
            InstantiationException, IllegalAccessException,
            InvocationTargetException {
        return m_Connection.createDBStatement();
    }

    public boolean isConnectable() {

        return m_Connection.isConnectable();
    }

    public void reConnect(WedgeServerDataRecord headerRecord)
            throws SQLException {

        m_Connection.reConnect(headerRecord);
    }

    public void closeDBConnection() throws SQLException {
        m_Connection.closeDBConnection();
    }

    public String getWedgeClassName() {
        return "WedgeDBDatabase";
    }

    public String getConnectionID() {

        return m_Connection.getConnectionID();
    }
}
