package jp.ne.melrodex.wedge.run.lib.servlet;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunServletAccessLogN;

/**
 * サーブレットアクセスログ用抽象クラス。
 * <br> サーブレットアクセスログを出力する場合に使用します。
 *
 * <br>
 * <br><b>仕様</b>
 * <br>特になし
 * <br>
 * <br>
 * <br><b>使用方法</b>
 * <br> 1 このクラスを継承し、クラスを実装します。
 * <br> 2 サーブレットアクセス開始時処理・サーブレットアクセス終了時処理を適宜実装します。
 * <br>   （不要な処理は記述する必要はありません）
 */

public abstract class AbstractRunServletAccessLog implements RunServletAccessLogN {

}
