/*
 * Converts DOUBLE values between JDBC and strings. Reads return Double.toString of the column or
 * null, and writes accept null, a string, a Double, a BigDecimal or any other object.
 */
package jp.ne.melrodex.wedge.data.db.defaults;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * データベースデータと画面データの変換を行う 倍精度浮動小数点データクラス
 * 
 */
public class Double extends DefaultDBDataConvert {
	public Object getObject(CallableStatement cstmt, int index) throws SQLException {
		// getDouble returns 0 for SQL NULL, so wasNull must be checked right after it to tell NULL
		// from a real zero.
		double decmin = cstmt.getDouble(index);
		if (cstmt.wasNull()) {
			return null;
		} else {
			// Double.toString always shows a decimal point and may use exponent form, so 3 reads
			// as "3.0" and ten million as "1.0E7".
			return java.lang.Double.toString(decmin);
		}
	}

	public Object getObject(ResultSet rs, int index) throws SQLException {
		double decmin = rs.getDouble(index);
		if (rs.wasNull()) {
			return null;
		} else {
			return java.lang.Double.toString(decmin);
		}
	}

	public void registOutputDataType(CallableStatement cstmt, int index) throws SQLException {
		cstmt.registerOutParameter(index, Types.DOUBLE);
	}

	public void setObject(PreparedStatement pstmt, int index, Object data) throws SQLException {
		if (data == null) {
			pstmt.setNull(index, Types.DOUBLE);
		} else if (data instanceof String) {
			if(((String) data).length()==0){
				pstmt.setNull(index, Types.DOUBLE);
			} else {
				pstmt.setDouble(index, java.lang.Double.parseDouble((String) data));
			}
		} else if (data instanceof java.lang.Double) {
			pstmt.setDouble(index, (java.lang.Double) data);
		} else if (data instanceof java.math.BigDecimal) {
			pstmt.setDouble(index, ((java.math.BigDecimal) data).doubleValue());
		} else {
			pstmt.setObject(index, data);
		}
	}
}
