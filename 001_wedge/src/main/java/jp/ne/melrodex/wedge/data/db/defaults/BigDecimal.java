/*
 * Converts DECIMAL values between JDBC statements and plain strings. Reads return the decimal's
 * toString form or null, and writes accept null, a string, a BigDecimal or any other object. A
 * callable statement's output parameter is registered as DECIMAL before it is read.
 */
package jp.ne.melrodex.wedge.data.db.defaults;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * データベースデータと画面データの変換を行う 10進数(BigDecimal)データクラス
 * 
 */
public class BigDecimal extends DefaultDBDataConvert {
	public Object getObject(CallableStatement cstmt, int index) throws SQLException {
		java.math.BigDecimal decmin = cstmt.getBigDecimal(index);
		if (decmin == null) {
			return null;
		} else {
			// toString can switch to exponent notation; for example, unscaled 12 with scale -2
			// prints as "1.2E+3" rather than "1200".
			return decmin.toString();
		}
	}

	public Object getObject(ResultSet rs, int index) throws SQLException {
		java.math.BigDecimal decmin = rs.getBigDecimal(index);
		if (decmin == null) {
			return null;
		} else {
			return decmin.toString();
		}
	}

	public void registOutputDataType(CallableStatement cstmt, int index) throws SQLException {
		cstmt.registerOutParameter(index, Types.DECIMAL);
	}

	public void setObject(PreparedStatement pstmt, int index, Object data) throws SQLException {
		if (data == null) {
			pstmt.setNull(index, Types.DECIMAL);
		} else if (data instanceof String) {
			// An empty string binds SQL NULL instead of reaching the BigDecimal constructor, which
			// throws NumberFormatException on "".
			if(((String) data).length()==0){
				pstmt.setNull(index, Types.DECIMAL);
			} else {
				pstmt.setBigDecimal(index, new java.math.BigDecimal((String) data));
			}
		} else if (data instanceof java.math.BigDecimal) {
			pstmt.setBigDecimal(index, (java.math.BigDecimal) data);
		} else {
			pstmt.setObject(index, data);
		}
	}
}
