/*
 * Response-side record passed to HTMLGatewayAccessLog.execOnResponse. It adds the execution status
 * and the produced output, as an HTML name, raw bytes and text, to the shared gateway request
 * fields.
 */
package jp.ne.melrodex.wedge.run.interfaces.accesslog.record;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base.AccessLogRecordOnResponseEx;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base.HTMLGatewayAccessLogRecord;

/**
 * レスポンス用 アクセスログ記録情報
 */
public interface HTMLGatewayResponseAccessLogRecord extends AccessLogRecordOnResponseEx,HTMLGatewayAccessLogRecord{

    public int getExecutionStatus();
    public String getOutputHtmlName();
    /**
     * The same response is offered both as bytes and as a String.
     */
    public byte[] getResonseBytes();
    public String getResonseHtml();

}
