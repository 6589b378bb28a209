package jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base;

import java.util.List;

/**
 * リクエスト時のアクセスログレコード
 */
public interface AccessLogRecordOnRequest extends AccessLogRecord {

	/** 受信した項目データ */
	public List getInRecord() throws Exception;
}
