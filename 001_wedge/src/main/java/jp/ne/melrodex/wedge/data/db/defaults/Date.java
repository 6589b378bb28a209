/*
 * Converts between SQL DATE values and eight-digit yyyyMMdd strings. setData parses the string
 * into a java.sql.Date bind value, and both getData overloads format a read date back into the
 * same pattern. registOutputDataType must run before a callable statement's output is read. Null
 * or empty input binds SQL NULL, and a null column returns null.
 */
package jp.ne.melrodex.wedge.data.db.defaults;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import jp.ne.melrodex.wedge.run.interfaces.DBDataConvertInterface;

/**
 * データベースデータと画面データの変換を行う 日付データクラス
 * 
 */
public class Date implements DBDataConvertInterface {
	private static final String DATE_PATTERN = "yyyyMMdd";

	public void setData(PreparedStatement pstmt, int index, String data)
			throws SQLException, ParseException {
		if (data == null || data.length() == 0) {
			pstmt.setNull(index, Types.DATE);
		} else {
			// Parsing is lenient by default, so an out-of-range field such as month 13 rolls into
			// the next year instead of failing. Text that does not match the pattern throws
			// ParseException.
			SimpleDateFormat datefmt = new SimpleDateFormat(DATE_PATTERN);
			java.util.Date prmDate = datefmt.parse(data);
			pstmt.setDate(index, new java.sql.Date(prmDate.getTime()));
		}
	}

	public String getData(ResultSet rs, int index) throws SQLException {
		java.sql.Date date = rs.getDate(index);
		if (date == null) {
			return null;
		} else {
			SimpleDateFormat datefmt = new SimpleDateFormat(DATE_PATTERN);
			return datefmt.format(date);
		}
	}

	public String getData(CallableStatement cstmt, int index)
			throws SQLException {
		java.sql.Date date = cstmt.getDate(index);
		if (date == null) {
			return null;
		} else {
			SimpleDateFormat datefmt = new SimpleDateFormat(DATE_PATTERN);
			return datefmt.format(date);
		}
	}

	public void registOutputDataType(CallableStatement cstmt, int index)
			throws SQLException {
		cstmt.registerOutParameter(index, Types.DATE);
	}

}
