package jp.ne.melrodex.wedge.tool.dbserver.controler;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * DBアクセス(SQL発行)を行います。
 * @see WedgeDBStatement 
 * @see WedgePgsqlDBStatement
 */
public class WedgeOracleDBStatement extends WedgeAbstractDBStatement
{
	/**
	 * @param con WedgeDBConnectionクラス
	 */
	public WedgeOracleDBStatement(WedgeDBConnection con)
	{
		super(con);
	}
	
	/**
	 * ロングテキストの格納（文字ストリームとして設定）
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
		// The text is passed as a character stream with its length in chars, not bound as a single
		// string value.
		StringReader reader = new StringReader(column);
		pstmt.setCharacterStream(currentColumn, reader ,column.length());
	}
}
