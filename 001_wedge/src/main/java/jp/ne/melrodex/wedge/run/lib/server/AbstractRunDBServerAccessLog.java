package jp.ne.melrodex.wedge.run.lib.server;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunDBServerAccessLogN;

/**
 * コール・レスポンスの情報をログに記録するクラスです。<br>
 */
public abstract class AbstractRunDBServerAccessLog implements RunDBServerAccessLogN {
}
