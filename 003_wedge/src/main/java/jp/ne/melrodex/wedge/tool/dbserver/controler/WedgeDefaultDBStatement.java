package jp.ne.melrodex.wedge.tool.dbserver.controler;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * DBアクセス(SQL発行)を行います。
 * @see WedgeDBStatement 
 * @see WedgePgsqlDBStatement
 */
public class WedgeDefaultDBStatement extends WedgeAbstractDBStatement
{
	/**
	 * @param con WedgeDBConnectionクラス
	 */
	public WedgeDefaultDBStatement(WedgeDBConnection con)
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
		// Long text is bound as an ordinary string here; the Oracle subclass binds it as a
		// character stream instead.
		pstmt.setString(currentColumn, column);
	}
}
