/*
 * Converts INTEGER values between JDBC and decimal strings. Reads give the column's digits or
 * null, and writes accept null, a string, an Integer, a BigDecimal or any other object.
 */
package jp.ne.melrodex.wedge.data.db.defaults;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * データベースデータと画面データの変換を行う 整数データクラス
 * 
 */
public class Integer extends DefaultDBDataConvert {
	public Object getObject(CallableStatement cstmt, int index) throws SQLException {
		// getInt yields 0 for SQL NULL, so the wasNull call straight after the read is what
		// separates NULL from a stored zero.
		int decmin = cstmt.getInt(index);
		if (cstmt.wasNull()) {
			return null;
		} else {
			return java.lang.Integer.toString(decmin);
		}
	}

	public Object getObject(ResultSet rs, int index) throws SQLException {
		int decmin = rs.getInt(index);
		if (rs.wasNull()) {
			return null;
		} else {
			return java.lang.Integer.toString(decmin);
		}
	}

	public void registOutputDataType(CallableStatement cstmt, int index) throws SQLException {
		cstmt.registerOutParameter(index, Types.INTEGER);
	}

	public void setObject(PreparedStatement pstmt, int index, Object data) throws SQLException {
		if (data == null) {
			pstmt.setNull(index, Types.INTEGER);
		} else if (data instanceof String) {
			if(((String) data).length()==0){
				pstmt.setNull(index, Types.INTEGER);
			} else {
				// parseInt throws NumberFormatException for text like "1.5" or for values beyond
				// int range such as "3000000000".
				pstmt.setInt(index, java.lang.Integer.parseInt((String) data));
			}
		} else if (data instanceof java.lang.Integer) {
			pstmt.setInt(index, (java.lang.Integer) data);
		} else if (data instanceof java.math.BigDecimal) {
			// intValue drops any fraction and keeps only the low 32 bits, so 1.9 binds as 1 and
			// out-of-range values wrap.
			pstmt.setInt(index, ((java.math.BigDecimal) data).intValue());
		} else {
			pstmt.setObject(index, data);
		}
	}
}
