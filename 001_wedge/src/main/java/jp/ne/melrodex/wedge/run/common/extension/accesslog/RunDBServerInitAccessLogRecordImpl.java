/*
 * Holds the RunDBServerConf and parameter Properties given at construction, so access-log code can
 * read them through RunDBServerInitAccessLogRecord. Both getters return the stored references
 * unchanged, including null.
 */
package jp.ne.melrodex.wedge.run.common.extension.accesslog;

import java.util.Properties;

import jp.ne.melrodex.wedge.run.db.main.RunDBServerConf;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunDBServerInitAccessLogRecord;

/**
 * RunDBServerInitAccessLogRecord implements class.<br>
 *
 */
public class RunDBServerInitAccessLogRecordImpl implements RunDBServerInitAccessLogRecord {
    /** RunDBServerConf. */
    protected RunDBServerConf runDBServerConf = null;

    /** parameter. */
    protected Properties parameter = null;

    /**
     * Constuctor.<br>
     *
     */
    public RunDBServerInitAccessLogRecordImpl(RunDBServerConf runDBServerConf, Properties parameter) {

        // No validation or copying: the caller's configuration and Properties objects are shared,
        // so later changes to them show through the getters.
        this.runDBServerConf = runDBServerConf;
        this.parameter = parameter;
    }

    /**
     * getRunDBServerConf.<br>
     *
     */
    public RunDBServerConf getRunDBServerConf() {

        return runDBServerConf;
    }

    /**
     * getParameter.<br>
     *
     */
    public Properties getParameter() {

        return parameter;
    }

}
