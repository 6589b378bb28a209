package jp.ne.melrodex.wedge.run.interfaces.accesslog.logger;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunDBServerRequestAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunDBServerResponseAccessLogRecord;

/**
 * 共通処理Log用のLogger用インターフェース
 */
public interface RunDBServerAccessLog  {

    /**
     * リクエストログ出力
     *
     * @param rec	アクセスログ用Record
     * @throws Exception	例外
     */
    void execOnRequest(RunDBServerRequestAccessLogRecord  rec) throws Exception;

    /**
     * レスポンスログ出力
     *
     * @param rec	アクセスログ用Record
     * @throws Exception	例外
     */
    void execOnResponse(RunDBServerResponseAccessLogRecord  rec) throws Exception;

}
