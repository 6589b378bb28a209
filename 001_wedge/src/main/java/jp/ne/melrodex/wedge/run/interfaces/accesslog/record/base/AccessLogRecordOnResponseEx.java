package jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base;

import java.util.List;

/**
 * レスポンス時のアクセスログレコード（受信と送信の項目データ）
 */
public interface AccessLogRecordOnResponseEx extends AccessLogRecordOnRequest {

	/** 送信する項目データ */
	public List getOutRecord() throws Exception;
}
