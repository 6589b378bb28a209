/*
 * Adds the executed SQL and the data control class name to the DB server's response log record.
 */
package jp.ne.melrodex.wedge.run.interfaces.accesslog.record;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base.AccessLogRecordOnResponseEx;

/**
 * RunDBServer のレスポンス時のアクセスログレコード（実行した SQL と DC クラス名）
 */
public interface RunDBServerResponseAccessLogRecord extends AccessLogRecordOnResponseEx {

	public String getSql();

	public String getSqlMapperClassName();
}
