/*
 * Holds the RunApServerConf and parameter Properties given at construction, so access-log code can
 * read them through RunApServerInitAccessLogRecord. Both getters return the stored references
 * unchanged, including null.
 */
package jp.ne.melrodex.wedge.run.common.extension.accesslog;

import java.util.Properties;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunApServerInitAccessLogRecord;
import jp.ne.melrodex.wedge.run.server.main.RunApServerConf;

/**
 * RunApServerInitAccessLogRecord implements class.<br>
 *
 */
public class RunApServerInitAccessLogRecordImpl implements RunApServerInitAccessLogRecord {
    /** RunApServerConf. */
    protected RunApServerConf runApServerConf = null;

    /** parameter. */
    protected Properties parameter = null;

    /**
     * Constuctor.<br>
     *
     */
    public RunApServerInitAccessLogRecordImpl(RunApServerConf runApServerConf, Properties parameter) {
        // No validation or copying: the caller's configuration and Properties objects are shared,
        // so later changes to them show through the getters.
        this.runApServerConf = runApServerConf;
        this.parameter = parameter;
    }

    /**
     * getRunApServerConf.<br>
     *
     */
    public RunApServerConf getRunApServerConf() {

        return runApServerConf;
    }

    /**
     * getParameter.<br>
     *
     */
    public Properties getParameter() {

        return parameter;
    }

}
