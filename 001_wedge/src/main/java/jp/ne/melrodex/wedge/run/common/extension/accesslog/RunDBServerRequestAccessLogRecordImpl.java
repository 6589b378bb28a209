/*
 * Record handed to the access-log interface for one database-server request. The constructor
 * stores the manager, control record, SQL, mapper class name, parameters and input list. The
 * getters return those references as stored, without copying or null checks.
 */
package jp.ne.melrodex.wedge.run.common.extension.accesslog;

import java.util.List;
import java.util.Properties;

import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.db.control.RunDBServerManager;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunDBServerRequestAccessLogRecord;

/**
 * RunDBServer のアクセスログIFに要求ごとに渡すレコード：制御レコード、SQL、処理クラス名、パラメータ、入力データ。
 */
public class RunDBServerRequestAccessLogRecordImpl implements RunDBServerRequestAccessLogRecord {

    protected RunDBServerManager manager;
    protected ControlRecord ctlRec;
    protected String sql;
    protected String mappedDcClassName;
    protected Properties param;
    protected List inDataList;

    public RunDBServerRequestAccessLogRecordImpl(RunDBServerManager manager, ControlRecord ctlRec, String sql,
            String mappedDcClassName, Properties param, List inDataList) {
        this.manager = manager;
        this.ctlRec = ctlRec;
        this.sql = sql;
        this.mappedDcClassName = mappedDcClassName;
        this.param = param;
        this.inDataList = inDataList;
    }

    public String getSql() {
        return sql;
    }

    public String getSqlMapperClassName() {
        // Returns the class name passed to the constructor as mappedDcClassName.
        return mappedDcClassName;
    }

    public ControlRecordInterface getControlRecord() {
        // The stored ControlRecord is returned as a ControlRecordInterface.
        return ctlRec;
    }

    public List getInRecord() {
        return inDataList;
    }

    public Properties getParameter() {
        return param;
    }

    public EngineManagerInterface getManager() {
        // The database-server manager is returned as an EngineManagerInterface, so log handlers
        // see only the engine-level view.
        return manager;
    }
}
