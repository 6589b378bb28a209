package jp.ne.melrodex.wedge.run.interfaces.accesslog.logger;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.HTMLGatewayRequestAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.HTMLGatewayResponseAccessLogRecord;

/**
 * 共通処理Log用のLogger用インターフェース
 */
public interface HTMLGatewayAccessLog {

    /**
     * リクエストログ出力
     *
     * @param rec	アクセスログ用Record
     * @throws Exception	例外
     */
    void execOnRequest(HTMLGatewayRequestAccessLogRecord  rec) throws Exception;

    /**
     * レスポンスログ出力
     *
     * @param rec	アクセスログ用Record
     * @throws Exception	例外
     */
    void execOnResponse(HTMLGatewayResponseAccessLogRecord  rec) throws Exception;

}
