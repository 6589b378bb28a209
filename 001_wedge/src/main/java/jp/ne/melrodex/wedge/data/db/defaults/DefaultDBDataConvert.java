/*
 * Converts between database values and screen data as plain Objects, passing them through JDBC
 * getObject and setObject unchanged. The string-based setData and getData go through those Object
 * methods, so a subclass that overrides getObject or setObject changes both the Object path and
 * the string path.
 */
package jp.ne.melrodex.wedge.data.db.defaults;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * データベースデータと画面データの変換を Object で行う変換クラスの基底クラスです。
 * 文字列での入出力（setData/getData）は setObject/getObject に委譲します。
 */
public class DefaultDBDataConvert extends Default {

	public Object getObject(CallableStatement cstmt, int index) throws SQLException {
		return cstmt.getObject(index);
	}

	public Object getObject(ResultSet rs, int index) throws SQLException {
		return rs.getObject(index);
	}

	public void setObject(PreparedStatement pstmt, int index, Object data) throws SQLException {
		pstmt.setObject(index, data);
	}

	public void setData(PreparedStatement pstmt, int index, String data) throws SQLException {
		setObject(pstmt, index, data);
	}

	/**
	 * A SQL NULL column comes back as null rather than the text "null"; any other value uses its
	 * toString, so an Integer 42 gives "42".
	 */
	public String getData(ResultSet rs, int index) throws SQLException {
		Object data = getObject(rs, index);
		return (data == null) ? null : data.toString();
	}

	public String getData(CallableStatement cstmt, int index) throws SQLException {
		Object data = getObject(cstmt, index);
		return (data == null) ? null : data.toString();
	}
}
