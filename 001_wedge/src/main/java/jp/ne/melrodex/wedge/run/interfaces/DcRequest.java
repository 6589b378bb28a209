/*
 * Declares what one database request offers: input records with their row and column counts and
 * the input and output converter arrays; JDBC statement and call factories with commit and
 * rollback; setters that take back the result as counts, codes and messages; client and server
 * identity getters; and error and profile logging hooks. The setters at the end cover the same
 * kinds of data as the getters near the top (converter arrays, row and column counts, server sub
 * name, transaction name, trace flag) and also take the database object.
 */
package jp.ne.melrodex.wedge.run.interfaces;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;

public interface DcRequest
{

    public abstract int getRows();

    public abstract int getColumns();

    public abstract DataInterface getInputRecord(int i);

    public abstract DataInterface[] getInputRecordArray();

    public abstract DBDataConvertInterface[] getInDbCvClassArray();

    public abstract DBDataConvertInterface[] getOutDbCvClassArray();

    public abstract String getServerSubName();

    public abstract String getServerTran();

    public abstract boolean isTrace();

    /**
     * Every statement factory, transaction call and metadata query below declares SQLException, so
     * each caller must catch or propagate it.
     */
    public abstract Statement createStatement()
        throws SQLException;

    public abstract Statement createStatement(int i, int j)
        throws SQLException;

    public abstract PreparedStatement prepareStatement(String s)
        throws SQLException;

    public abstract PreparedStatement prepareStatement()
        throws SQLException;

    public abstract PreparedStatement prepareStatement(String s, int i, int j)
        throws SQLException;

    public abstract PreparedStatement prepareStatement(int i, int j)
        throws SQLException;

    public abstract CallableStatement prepareCall(String s)
        throws SQLException;

    public abstract CallableStatement prepareCall()
        throws SQLException;

    public abstract CallableStatement prepareCall(int i, int j)
        throws SQLException;

    public abstract CallableStatement prepareCall(String s, int i, int j)
        throws SQLException;

    public abstract void commit()
        throws SQLException;

    public abstract void rollback()
        throws SQLException;

    public abstract DatabaseMetaData getDbMetaData()
        throws SQLException;

    public abstract String getCatalog()
        throws SQLException;

    public abstract SQLWarning getWarnings()
        throws SQLException;

    public abstract boolean isClosed()
        throws SQLException;

    public abstract boolean isReadOnly()
        throws SQLException;

    public abstract String getSql();

    /**
     * These result setters take plain counts, codes and text, and none of them declares a checked
     * exception, so they can be called from inside catch blocks without further handling.
     */
    public abstract void setDbAccessCount(int i);

    public abstract void setUpdateTargetCount(int i);

    public abstract void setDbUpdatedCount(int i);

    public abstract void setDetailMessage(String s);

    public abstract void setUpdateErrorLine(int i);

    public abstract void setDbErrorCode(int i);

    public abstract void setDbStatus(String s);

    public abstract void setDbErrorMessage(String s);

    /**
     * Takes any Throwable rather than only SQLException, so a caller can pass on whatever it
     * caught without narrowing it first.
     */
    public abstract void setSQLExceptionToControlRecord(Throwable throwable);

    public abstract String getClientId();

    public abstract String getIpAddress_G();

    public abstract String getIpAddress_P();

    public abstract String getWebServerIpAddress();

    public abstract void errorLog(Throwable throwable);

    public abstract void closeDbObject(Object obj);

    /**
     * Besides SQLException, parameter binding declares ParseException and IOException, so callers
     * of both binding methods must also handle parsing and I/O failures.
     */
    public abstract void setSqlParameter(PreparedStatement preparedstatement, int i)
        throws SQLException, ParseException, IOException;

    /**
     * The stored-procedure variant takes its values as a raw ArrayList together with the int,
     * while setSqlParameter takes only the int.
     */
    public abstract void setSqlParameterSpCall(CallableStatement callablestatement, ArrayList arraylist, int i)
        throws SQLException, ParseException, IOException;

    public abstract void profileLog(String s);

    /**
     * A setter and getter pair for one int limit; the interface itself sets no range on the value.
     */
    public abstract void setMaxQueryCount(int i);

    public abstract int getMaxQueryCount();

    // SqlDataControl が要求を組み立てるときに呼ぶもの
    public abstract void setInDbCvClasses(DBDataConvertInterface[] classes);

    public abstract void setOutDbCvClasses(DBDataConvertInterface[] classes);

    public abstract void setInputColumns(int columns);

    public abstract void setInputRows(int rows);

    public abstract void setServerSubName(String serverSubName);

    public abstract void setTranName(String tranName);

    public abstract void setTraceMode(boolean traceMode);

    public abstract void setDatabase(jp.ne.melrodex.wedge.run.db.control.XM_Database db);
}
