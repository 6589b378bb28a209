/*
 * Init-time record given to RunApServerAccessLogN.execOnInit, exposing the server configuration
 * and startup parameters.
 */
package jp.ne.melrodex.wedge.run.interfaces.accesslog.record;

import java.util.Properties;

import jp.ne.melrodex.wedge.run.server.main.RunApServerConf;

/**
 * 共通処理 アクセスログ用Record 初期化
 */
public interface RunApServerInitAccessLogRecord {

    public RunApServerConf getRunApServerConf();

    public Properties getParameter();
}
