package jp.ne.melrodex.wedge.tool.dbserver.controler;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * PostgeSql用のDBアクセス(SQL発行)を行います。
 * @see WedgeDefaultDBStatement 
 * @see WedgeOracleDBStatement
 */
public class WedgePgsqlDBStatement extends WedgeAbstractDBStatement
{
	/**
	 * @param con WedgeDBConnectionクラス
	 */
	public WedgePgsqlDBStatement(WedgeDBConnection con)
	{
		super(con);
	}
	
	/**
	 * ロングテキストの格納
	 * @param pstmt PreparedStatementクラスのオブジェクト
	 * @param currentColumn カレントカラム
	 * @param column ロングテキストのオブジェクト
	 * @throws SQLException
	 */
	protected void setLongText(
			PreparedStatement pstmt
			, int currentColumn
			, String column) throws SQLException
	{
        // PostgreSQL takes long text as a plain string bind, as the default statement does.
        pstmt.setString(currentColumn, column);
	}
}
