package jp.ne.melrodex.wedge.run.interfaces.accesslog.record;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base.AccessLogRecordOnResponseEx;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base.RunApServerAccessLogRecord;

/**
 * レスポンス用 アクセスログ記録情報
 */

public interface RunApServerResponseAccessLogRecord extends AccessLogRecordOnResponseEx,RunApServerAccessLogRecord {

}
