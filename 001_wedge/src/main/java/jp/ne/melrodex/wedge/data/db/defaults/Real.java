/*
 * Converts REAL values between JDBC and strings at single precision. Reads return Float.toString
 * or null, and writes accept null, a string, a Float, a BigDecimal or any other object.
 */
package jp.ne.melrodex.wedge.data.db.defaults;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * データベースデータと画面データの変換を行う 単精度浮動小数点データクラス
 * 
 */
public class Real extends DefaultDBDataConvert {
	public Object getObject(CallableStatement cstmt, int index) throws SQLException {
		// getFloat returns 0 for SQL NULL, so wasNull right after the read separates NULL from
		// zero.
		float decmin = cstmt.getFloat(index);
		if (cstmt.wasNull()) {
			return null;
		} else {
			return java.lang.Float.toString(decmin);
		}
	}

	public Object getObject(ResultSet rs, int index) throws SQLException {
		float decmin = rs.getFloat(index);
		if (rs.wasNull()) {
			return null;
		} else {
			return java.lang.Float.toString(decmin);
		}
	}

	public void registOutputDataType(CallableStatement cstmt, int index) throws SQLException {
		cstmt.registerOutParameter(index, Types.REAL);
	}

	public void setObject(PreparedStatement pstmt, int index, Object data) throws SQLException {
		if (data == null) {
			pstmt.setNull(index, Types.REAL);
		} else if (data instanceof String) {
			if(((String) data).length()==0){
				pstmt.setNull(index, Types.REAL);
			} else {
				pstmt.setFloat(index, java.lang.Float.parseFloat((String) data));
			}
		} else if (data instanceof java.lang.Float) {
			pstmt.setFloat(index, (java.lang.Float) data);
		} else if (data instanceof java.math.BigDecimal) {
			// floatValue keeps only float precision, so a BigDecimal of 123456789 binds as
			// 123456792, the nearest float, since floats at that size are spaced 8 apart.
			pstmt.setFloat(index, ((java.math.BigDecimal) data).floatValue());
		} else {
			pstmt.setObject(index, data);
		}
	}
}
