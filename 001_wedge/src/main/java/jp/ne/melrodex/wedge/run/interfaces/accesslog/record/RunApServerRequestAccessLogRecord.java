package jp.ne.melrodex.wedge.run.interfaces.accesslog.record;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base.AccessLogRecordOnRequest;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base.RunApServerAccessLogRecord;

/**
 * リクエスト用 アクセスログ記録情報
 */
public interface RunApServerRequestAccessLogRecord extends AccessLogRecordOnRequest,RunApServerAccessLogRecord {

}
