package jp.ne.melrodex.wedge.run.interfaces.accesslog.logger;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunServletRequestAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunServletResponseAccessLogRecord;

/**
 * 共通処理Log用のLogger用インターフェース
 */
public interface RunServletAccessLog {
    /**
     * リクエストログ出力
     *
     * @param rec	アクセスログ用Record
     * @throws Exception	例外
     */
    void execOnRequest(RunServletRequestAccessLogRecord  rec) throws Exception;

    /**
     * レスポンスログ出力
     *
     * @param rec	アクセスログ用Record
     * @throws Exception	例外
     */
    void execOnResponse(RunServletResponseAccessLogRecord  rec) throws Exception;
}
