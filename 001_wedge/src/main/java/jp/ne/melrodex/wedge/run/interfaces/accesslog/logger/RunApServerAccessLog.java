package jp.ne.melrodex.wedge.run.interfaces.accesslog.logger;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunApServerRequestAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunApServerResponseAccessLogRecord;

/**
 * 共通処理Log用のLogger用インターフェース
 */
public interface RunApServerAccessLog {
    /**
     * リクエストログ出力
     *
     * @param rec	アクセスログ用Record
     * @throws Exception	例外
     */
    void execOnRequest(RunApServerRequestAccessLogRecord  rec) throws Exception;

    /**
     * レスポンスログ出力
     *
     * @param rec	アクセスログ用Record
     * @throws Exception	例外
     */
    void execOnResponse(RunApServerResponseAccessLogRecord  rec) throws Exception;
}
