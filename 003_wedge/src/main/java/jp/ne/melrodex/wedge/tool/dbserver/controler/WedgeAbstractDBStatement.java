/*
 * Runs SQL through a WedgeDBConnection and copies results into, or parameters out of,
 * WedgeServerRecord lists. The three read and write methods share one pattern: the SQL goes into
 * the header's "detailmessage" and "dbaccesscount" is written in a finally block. Each method
 * closes its JDBC objects, logs any close error to the header, and returns "1" or rethrows the
 * failure. Query results fill the caller's first record and then copies of its layout made by
 * newDataRecord. Updates bind each input row by position and leave committing to the caller.
 * Subclasses decide how "text" typed values are bound.
 */
package jp.ne.melrodex.wedge.tool.dbserver.controler;

import java.sql.SQLException;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.dbserver.main.WedgeDBServerMain;

/**
 * <p>Title: WedgeDBServer</p>
 * <p>Description: WedgeFramework DBServer</p>
 */
public abstract class WedgeAbstractDBStatement implements WedgeDBStatement {

    /**
     * Data type value that sends a column through setLongText instead of setString in
     * executeUpdate.
     */
    private String DB_COLUMN_TYPE_TEXT = "text";

    private WedgeDBConnection m_Connection = null;
    private java.sql.Statement m_Statement;
    private java.sql.PreparedStatement m_PreparedStatement;

    int resultCount = 0;

    public WedgeAbstractDBStatement(WedgeDBConnection connection) {
        m_Connection = connection;
    }

    /**
     * Runs sql once as a plain Statement and maps each result column by position onto the record's
     * fields in order. The first record of dataRecord acts as the layout template, so dataRecord
     * must hold at least one record.
     */
    public String executeQuery(String sql, WedgeServerDataRecord headerRecord,
            WedgeServerRecord dataRecord) throws SQLException {

        java.sql.Statement statement = null;
        java.sql.ResultSet resultSet = null;

        java.sql.ResultSetMetaData resultMetaData = null;

        WedgeServerDataRecord rec = null;
        WedgeServerData dat = null;
        int resultColumns = 0;
        boolean initializeFlag = true;
        String result = "1";

        int accessCount = 0;

        try {
            // Trace output is written unless the configured execute mode is "run", compared
            // case-insensitively.
            if (!"run".equalsIgnoreCase(
                    WedgeDBServerMain.config.getExecuteMode())) {
                WedgeDBServerMain.wedgeLog.traceLog("SQL           : " + sql);
            }

            // Set before execution, so the SQL is already in the header when a failure is logged
            // against it.
            headerRecord.getObject("detailmessage").setValue(sql);

            statement = m_Connection.getDBStatement();
            resultSet = statement.executeQuery(sql);

            resultMetaData = resultSet.getMetaData();
            //get the number of comuns
            resultColumns = resultMetaData.getColumnCount();

            // With 3 result rows, row 1 fills the existing first record, and rows 2 and 3 each get
            // a new record appended, leaving accessCount at 3.
            while (resultSet.next()) {
                String colData = null;

                // the first row reuses the existing record, later rows copy its layout
                if (initializeFlag) {
                    rec = dataRecord.firstObject();
                    initializeFlag = false;
                } else {
                    // Copies the previous row's record, which has the same field names, types and
                    // tables, but not its values.
                    rec = this.newDataRecord(rec);
                    dataRecord.addObject(rec);
                }

                dat = rec.firstObject();
                for (int idx = 1; idx <= resultColumns; idx++) {
                    colData = resultSet.getString(idx);
                    // SQL NULL is stored as "", so callers cannot tell NULL from an empty string.
                    if (colData == null) {
                        colData = "";
                    }

                    dat.setValue(colData);

                    dat = rec.nextObject();
                }

                accessCount++;
            }

            // No rows were read, so the template record is removed and the caller gets an empty
            // list instead of one unfilled record.
            if (initializeFlag) {
                dataRecord.clear();
            }
        } catch (Throwable tw) {
            result = "2";

            throw tw;
        } finally {
            // This runs in finally, so after a failure part-way through, it still reports the rows
            // read so far.
            headerRecord.getObject("dbaccesscount").setValue(
                    Integer.toString(accessCount));

            // The result set is closed before its statement, and close errors are only logged so
            // they cannot replace the query's own result or exception.
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch(Exception ex) {
                    WedgeDBServerMain.wedgeLog.errorLog(headerRecord, ex);
                }

                resultSet = null;
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch(Exception ex) {
                    WedgeDBServerMain.wedgeLog.errorLog(headerRecord, ex);
                }

                statement = null;
            }
        }

        return result;
    }

    /**
     * Runs the prepared sql once per input record, binding that record's field values as
     * parameters 1..n. Rows from every execution are appended to outputRecord in order. The
     * parameter count comes from the first input record, so inputRecord must not be empty.
     */
    public String executeQuery(String sql, WedgeServerDataRecord headerRecord,
            WedgeServerRecord inputRecord, WedgeServerRecord outputRecord)
            throws SQLException {

        java.sql.PreparedStatement statement = null;
        java.sql.ResultSet resultSet = null;

        java.sql.ResultSetMetaData resultMetaData = null;

        WedgeServerDataRecord inputData = null;
        WedgeServerDataRecord rec = null;
        WedgeServerData dat = null;
        int resultColumns = 0;
        boolean initializeFlag = true;
        String result = "1";

        int accessCount = 0;

        boolean traceFlag = false;

        try {
            if (!"run".equalsIgnoreCase(
                    WedgeDBServerMain.config.getExecuteMode())) {
                traceFlag = true;
            }

            headerRecord.getObject("detailmessage").setValue(sql);

            int inputRows = inputRecord.getSize();
            int inputColumns = inputRecord.firstObject().getSize();
            if (traceFlag) {
                WedgeDBServerMain.wedgeLog.traceLog("SQL           : " + sql + "\n"
                        + "inputRow  : " + inputRows + "\n"
                        + "inputSize : " + inputColumns);
            }

            resultCount = 0;
            statement = m_Connection.getDBPrepareStatement(sql);
            WedgeServerData targetData = null;
            for (int i = 0; i < inputRows; i++) {
                inputData = inputRecord.getObject(i);
                targetData = inputData.firstObject();

                for (int idx = 1; idx <= inputColumns; idx++) {
                    if (traceFlag) {
                        WedgeDBServerMain.wedgeLog.traceLog(
                                "(" + idx + ")" + targetData.getValue());
                    }

                    // Null or empty values are bound as a VARCHAR NULL; all other values are bound
                    // as strings.
                    if (targetData.getValue() == null
                            || targetData.getValue().length() == 0) {
                        statement.setNull(idx, java.sql.Types.VARCHAR);
                    } else {
                        statement.setString(idx, targetData.getValue());
                    }

                    targetData = inputData.nextObject();
                }

                resultSet = statement.executeQuery();

                resultMetaData = resultSet.getMetaData();
                //get the number of comuns
                resultColumns = resultMetaData.getColumnCount();

                // initializeFlag is not reset per input row, so only the very first result row
                // over all executions reuses the template record.
                while (resultSet.next()) {
                    String colData = null;

                    // the first row reuses the existing record, later rows copy its layout
                    if (initializeFlag) {
                        rec = outputRecord.firstObject();
                        initializeFlag = false;
                    } else {
                        rec = this.newDataRecord(rec);
                        outputRecord.addObject(rec);
                    }

                    dat = rec.firstObject();
                    for (int idx = 1; idx <= resultColumns; idx++) {
                        colData = resultSet.getString(idx);
                        if (colData == null) {
                            colData = "";
                        }

                        dat.setValue(colData);

                        dat = rec.nextObject();
                    }

                    accessCount++;
                }
            }

            // Cleared only when no execution returned any row.
            if (initializeFlag) {
                outputRecord.clear();
            }
        } catch (Throwable tw) {
            result = "2";

            throw tw;
        } finally {
            headerRecord.getObject("dbaccesscount").setValue(
                    Integer.toString(accessCount));

            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch(Exception ex) {
                    WedgeDBServerMain.wedgeLog.errorLog(headerRecord, ex);
                }

                resultSet = null;
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch(Exception ex) {
                    WedgeDBServerMain.wedgeLog.errorLog(headerRecord, ex);
                }

                statement = null;
            }
        }

        return result;
    }

    /**
     * Binds and executes the prepared sql once per record of dataRecord and counts the executions
     * that changed at least one row. Nothing is committed here, because the connection runs with
     * autocommit off. The header gets "updatetargetcount" (the input row count) before any
     * execution and "updateerrorrow" on failure.
     */
    public String executeUpdate(String sql, WedgeServerDataRecord headerRecord,
            WedgeServerRecord dataRecord, int processMode) throws Exception {

        java.sql.PreparedStatement statement = null;

        WedgeServerDataRecord inputData = null;

        String result = "1";

        WedgeServerData dat = null;
        int inputRows = 0;
        int inputColumns = 0;

        int accessCount = 0;

        int position = 0;
        int rowCount = 0;

        String appUser = null;
        String strTimestamp = null;

        boolean traceFlag = false;

        try {
            try {
                if (!"run".equalsIgnoreCase(
                        WedgeDBServerMain.config.getExecuteMode())) {
                    traceFlag = true;
                }

                headerRecord.setObjectValue("detailmessage", sql);

                inputRows = dataRecord.getSize();
                inputColumns = dataRecord.firstObject().getSize();
                if (traceFlag) {
                    WedgeDBServerMain.wedgeLog.traceLog("SQL           : " + sql + "\n"
                            + "inputRow  : " + inputRows + "\n"
                            + "inputSize : " + inputColumns);
                }

                rowCount = 0;

                headerRecord.setObjectValue("updatetargetcount",
                        Integer.toString(inputRows));

                statement = m_Connection.getDBPrepareStatement(sql);

                // Read once and reused for every row; they are only bound in processMode 2 or 3.
                appUser = headerRecord.getObjectValue("appuser");
                strTimestamp = headerRecord.getObjectValue("repositoryupdatetime");

                for (int i = 0; i < inputRows; i++) {
                    rowCount++;

                    // Parameter positions restart at 1 for each row, and the data columns follow
                    // any user/timestamp pairs.
                    position = 1;
                    // mode 2 binds user and timestamp twice, mode 3 once
                    switch (processMode) {
                        // Case 2 has no break and falls into case 3. In mode 2 with two data
                        // columns, the data therefore binds at positions 5 and 6, after two
                        // user/timestamp pairs. Any other mode binds no pair.
                        case 2 : {
                            statement.setString(position++, appUser);
                            statement.setString(position++, strTimestamp);
                        }
                        case 3 : {
                            statement.setString(position++, appUser);
                            statement.setString(position++, strTimestamp);
                        }
                    }

                    inputData = dataRecord.getObject(i);
                    dat = inputData.firstObject();

                    for (int idx = 1; idx <= inputColumns; idx++) {
                        String colValue = dat.getValue();
                        String colType = dat.getDataType();

                        if (traceFlag) {
                            WedgeDBServerMain.wedgeLog.traceLog("(" + idx + ")" + colValue);
                        }

                        // The empty check comes first, so an empty "text" column is bound as NULL
                        // without calling setLongText.
                        if (colValue == null || colValue.length() == 0) {
                            statement.setNull(position++, java.sql.Types.VARCHAR);
                        } else if (DB_COLUMN_TYPE_TEXT.equals(colType)) {
                            // Text型については、別途文字列を設定
                            try {
                                // The failing value itself is logged before the exception is
                                // rethrown.
                                this.setLongText(statement, position++, colValue);
                            } catch(Exception sqlEx) {
                                WedgeDBServerMain.wedgeLog.errorLog(colValue, sqlEx);
                                throw sqlEx;
                            }
                        } else {
                            statement.setString(position++, colValue);
                        }

                        dat = inputData.nextObject();
                    }

                    // Only executions that affected at least one row are counted, so
                    // "dbaccesscount" can be lower than "updatetargetcount".
                    if (statement.executeUpdate() > 0) {
                        accessCount++;
                    }
                }
            } catch(Exception ex) {
                // rowCount was incremented before binding, so this is the 1-based number of the
                // failing row; a failure on the third record records "3".
                headerRecord.setObjectValue("updateerrorrow", Integer.toString(rowCount));

                throw ex;
            }
        } catch (Throwable tw) {
            result = "2";

            throw tw;
        } finally {
            headerRecord.setObjectValue("dbaccesscount",
                    Integer.toString(accessCount));

            if (statement != null) {
                try {
                    statement.close();
                } catch(Exception ex) {
                    WedgeDBServerMain.wedgeLog.errorLog(headerRecord, ex);
                }

                statement = null;
            }
        }

        return result;
    }

    /**
     * Hook that binds a "text" typed, non-empty value at the given parameter position.
     */
    protected abstract void setLongText(java.sql.PreparedStatement stmt,
            int position, String text) throws SQLException;

    /**
     * Runs sql as a single plain-Statement update. The header reports a target count of 1, and
     * "dbaccesscount" is 1 if any row changed. Deleting 5 rows still reports "1".
     */
    public String executeDeleteForUpdate(String sql,
            WedgeServerDataRecord headerRecord) throws Exception {
        java.sql.Statement statement = null;
        int rowCount = 0;
        String result = "1";

        try {
            resultCount = 0;

            headerRecord.setObjectValue("updatetargetcount", "1");

            statement = m_Connection.getDBStatement();
            rowCount = statement.executeUpdate(sql);
        } catch(Exception ex) {
            result = "2";

            headerRecord.setObjectValue("updateerrorrow", "1");

            throw ex;
        } finally {
            // After an exception rowCount stays 0, so a failed call reports "0".
            if(rowCount > 0) {
                headerRecord.setObjectValue(
                        "dbaccesscount", "1");
            } else {
                headerRecord.setObjectValue(
                        "dbaccesscount", "0");
            }

            if (statement != null) {
                try {
                    statement.close();
                } catch(Exception ex) {
                    WedgeDBServerMain.wedgeLog.errorLog(headerRecord, ex);
                }

                statement = null;
            }
        }

        return result;
    }

    /**
     * Builds an empty-valued copy of record with the same record name and, per field, the same
     * name, data type and table name. It moves record's own field cursor. The loop copies fields
     * until atEnd, and the field the cursor stops on is copied after the loop, so record needs at
     * least one field.
     */
    public WedgeServerDataRecord newDataRecord(WedgeServerDataRecord record) {
        WedgeServerDataRecord result = new WedgeServerDataRecord();

        result.setName(record.getName());

        WedgeServerData target = record.firstObject();
        while(!record.atEnd()) {
            WedgeServerData set = new WedgeServerData();

            set.setName(target.getName());
            set.setDataType(target.getDataType());
            set.setTableName(target.getTableName());

            result.addObject(set);

            target = record.nextObject();
        }

        WedgeServerData set = new WedgeServerData();

        set.setName(target.getName());
        set.setDataType(target.getDataType());
        set.setTableName(target.getTableName());

        result.addObject(set);

        return result;
    }

    public WedgeDBConnection getDBConnection() {
        return m_Connection;
    }
}
