/*
 * Shared base of the application-server request and response log records, adding the isSubTran
 * flag.
 */
package jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base;

public interface RunApServerAccessLogRecord extends AccessLogRecord {


    public boolean isSubTran();


}
