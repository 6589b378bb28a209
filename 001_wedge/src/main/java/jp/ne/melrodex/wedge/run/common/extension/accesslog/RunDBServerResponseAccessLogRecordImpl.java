/*
 * Records the result of a database-server call for access logging. The constructor keeps the
 * RunDBServerManager, the control record, the SQL text, a mapped class name, the parameters and
 * the input and output data lists. Each getter returns one of these unchanged, so the record
 * reports exactly what it was given. SQL and mapper class details are what it carries beyond the
 * other response records.
 */
package jp.ne.melrodex.wedge.run.common.extension.accesslog;

import java.util.List;
import java.util.Properties;

import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.db.control.RunDBServerManager;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunDBServerResponseAccessLogRecord;

/**
 * RunDBServerResponseAccessLogRecord implements class.<br>
 *
 */
public class RunDBServerResponseAccessLogRecordImpl implements RunDBServerResponseAccessLogRecord {
    /** ControlRecord. */
    protected ControlRecord ctlRec = null;

    /** Parameter. */
    protected Properties param = null;

    /** DataList. */
    protected List inDataList = null;

    /** DataList. */
    protected List outDataList = null;

    /** sql. */
    protected String sql = null;

    /** mappedDcClassName. */
    protected String mappedDcClassName = null;

    /** RunDBServerManager. */
    protected RunDBServerManager manager = null;

    /**
     * Constuctor.<br>
     *
     */
    public RunDBServerResponseAccessLogRecordImpl(RunDBServerManager manager, ControlRecord ctlRec, String sql,
            String mappedDcClassName, Properties param, List inDataList, List outDataList) {

        // The order is manager, ctlRec, sql, mappedDcClassName, param, then the two lists. The two
        // String arguments are adjacent, so swapping them still compiles and would report the SQL
        // as the class name.
        this.manager = manager;
        this.ctlRec = ctlRec;
        this.param = param;
        this.sql = sql;
        this.mappedDcClassName = mappedDcClassName;
        this.inDataList = inDataList;
        this.outDataList = outDataList;
    }

    /**
     * getSql.<br>
     *
     */
    public String getSql() {

        // Returns the exact string given, with no formatting or parameter substitution applied
        // here.
        return sql;
    }

    /**
     * getSqlMapperClassName.<br>
     *
     */
    public String getSqlMapperClassName() {

        // Exposed under the interface's mapper-class name, but it is simply the fourth constructor
        // argument, stored as mappedDcClassName.
        return mappedDcClassName;
    }

    /**
     * getControlRecord.<br>
     *
     */
    public ControlRecordInterface getControlRecord() {

        return ctlRec;
    }

    /**
     * getInRecord.<br>
     *
     */
    public List getInRecord() {

        return inDataList;
    }

    /**
     * getOutRecord.<br>
     *
     */
    public List getOutRecord() {

        return outDataList;
    }

    /**
     * getParameter.<br>
     *
     */
    public Properties getParameter() {

        return param;
    }

    /**
     * getManager.<br>
     *
     */
    public EngineManagerInterface getManager() {

        // RunDBServerManager is returned as EngineManagerInterface, which compiles only because it
        // implements that interface.
        return manager;
    }

}
