package jp.ne.melrodex.wedge.run.interfaces.accesslog.record;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base.AccessLogRecordOnRequest;

/**
 * RunDBServer のリクエスト時のアクセスログレコード
 */
public interface RunDBServerRequestAccessLogRecord extends AccessLogRecordOnRequest {
}
