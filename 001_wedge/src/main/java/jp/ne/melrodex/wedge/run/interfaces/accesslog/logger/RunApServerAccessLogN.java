package jp.ne.melrodex.wedge.run.interfaces.accesslog.logger;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunApServerInitAccessLogRecord;

/**
 * 共通処理Log用のLogger(インスタンス生成/使用提示)用インターフェース
 */
public interface RunApServerAccessLogN extends RunApServerAccessLog {

    /**
     * 初期化ログ出力
     *
     * @param rec	アクセスログ用Record
     * @throws Exception	例外
     */
    void execOnInit(RunApServerInitAccessLogRecord  rec) throws Exception;

}
