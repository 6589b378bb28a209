package jp.ne.melrodex.wedge.pub.server.db.check.connect;

import java.sql.Connection;

/**
 * Check for whether a JDBC connection can still be used.
 */
public interface JdbcConnectionCheck {
	/**
	 * コネクションオブジェクトが接続可能な状態かどうか判定する
	 * @param conn コネクションオブジェクト
	 * @return 接続可能な場合は<code>true</code>を返す。
	 */
	public abstract boolean isConnectable(Connection conn);
}
