/*
 * Init-time record given to RunDBServerAccessLogN.execOnInit, exposing the DB server configuration
 * and startup parameters.
 */
package jp.ne.melrodex.wedge.run.interfaces.accesslog.record;

import java.util.Properties;

import jp.ne.melrodex.wedge.run.db.main.RunDBServerConf;

/**
 * 共通処理 アクセスログ用Record 初期化
 */
public interface RunDBServerInitAccessLogRecord {

    public RunDBServerConf getRunDBServerConf();

    public Properties getParameter();
}
