/*
 * Converts BIGINT values between JDBC and decimal strings. Reads return digits or null, and writes
 * accept null, a string, an Integer, a Long, a BigDecimal or any other object, which is passed to
 * setObject unchanged.
 */
package jp.ne.melrodex.wedge.data.db.defaults;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * データベースデータと画面データの変換を行う 長整数データクラス
 * 
 */
public class Long extends DefaultDBDataConvert {
	public Object getObject(CallableStatement cstmt, int index) throws SQLException {
		// getLong returns 0 for SQL NULL, so the wasNull check directly after it distinguishes
		// NULL from zero.
		long decmin = cstmt.getLong(index);
		if (cstmt.wasNull()) {
			return null;
		} else {
			return java.lang.Long.toString(decmin);
		}
	}

	public Object getObject(ResultSet rs, int index) throws SQLException {
		long decmin = rs.getLong(index);
		if (rs.wasNull()) {
			return null;
		} else {
			return java.lang.Long.toString(decmin);
		}
	}

	public void registOutputDataType(CallableStatement cstmt, int index) throws SQLException {
		cstmt.registerOutParameter(index, Types.BIGINT);
	}

	public void setObject(PreparedStatement pstmt, int index, Object data) throws SQLException {
		if (data == null) {
			pstmt.setNull(index, Types.BIGINT);
		} else if (data instanceof String) {
			if(((String) data).length()==0){
				pstmt.setNull(index, Types.BIGINT);
			} else {
				pstmt.setLong(index, java.lang.Long.parseLong((String) data));
			}
		} else if (data instanceof java.lang.Integer) {
			// An Integer widens to long without loss before binding.
			pstmt.setLong(index, ((java.lang.Integer)data).longValue());
		} else if (data instanceof java.lang.Long) {
			pstmt.setLong(index, (java.lang.Long) data);
		} else if (data instanceof java.math.BigDecimal) {
			// longValue truncates any fraction and keeps only the low 64 bits, so 7.8 binds as 7
			// and oversized values wrap.
			pstmt.setLong(index, ((java.math.BigDecimal) data).longValue());
		} else {
			pstmt.setObject(index, data);
		}
	}
}
