/*
 * Base for JDBC connection checks: each instance captures the check SQL from
 * XM_DBServerMain.dbServerConf when it is constructed, so that configuration must already exist.
 */
package jp.ne.melrodex.wedge.pub.server.db.check.connect;

import java.sql.Connection;

import jp.ne.melrodex.wedge.run.db.main.XM_DBServerMain;

public abstract class AbstractSqlExec implements JdbcConnectionCheck {
	
	/** DB接続テストを行うSQL */
	protected String sql = XM_DBServerMain.dbServerConf.getConnectionCheckSql();
	
    public abstract boolean isConnectable(Connection conn);
    
}
