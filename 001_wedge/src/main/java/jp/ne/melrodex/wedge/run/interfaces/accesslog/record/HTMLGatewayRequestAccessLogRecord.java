package jp.ne.melrodex.wedge.run.interfaces.accesslog.record;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base.AccessLogRecordOnRequest;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base.HTMLGatewayAccessLogRecord;

/**
 * リクエスト用 アクセスログ記録情報
 */
public interface HTMLGatewayRequestAccessLogRecord extends AccessLogRecordOnRequest,HTMLGatewayAccessLogRecord {


}
