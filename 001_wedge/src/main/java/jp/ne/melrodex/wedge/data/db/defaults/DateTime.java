/*
 * Converts between SQL TIMESTAMP values and fourteen-digit yyyyMMddHHmmss strings. setData binds
 * parsed strings, and the two getData overloads format values read from a result set or callable
 * statement. Null or empty input binds SQL NULL, and a null column reads as null. Callable
 * statements need registOutputDataType before their output is read.
 */
package jp.ne.melrodex.wedge.data.db.defaults;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import jp.ne.melrodex.wedge.run.interfaces.DBDataConvertInterface;

/**
 * データベースデータと画面データの変換を行う 日付・時刻データクラス
 * 
 */
public class DateTime implements DBDataConvertInterface {
	private static final String DATETIME_PATTERN = "yyyyMMddHHmmss";

	public void setData(PreparedStatement pstmt, int index, String data) throws SQLException, ParseException {
		if (data == null || data.length()==0) {
			pstmt.setNull(index, Types.TIMESTAMP);
		} else {
			// The value passes through java.util.Date parsed at second resolution, so the bound
			// Timestamp always has zero milliseconds.
			SimpleDateFormat datefmt = new SimpleDateFormat(DATETIME_PATTERN);
			java.util.Date prmDate = datefmt.parse(data);
			pstmt.setTimestamp(index, new Timestamp(prmDate.getTime()));
		}
	}

	public String getData(ResultSet rs, int index) throws SQLException {
		Timestamp date = rs.getTimestamp(index);
		if (date == null) {
			return null;
		} else {
			// The pattern stops at seconds, so a stored value with milliseconds is returned
			// truncated to the second.
			SimpleDateFormat datefmt = new SimpleDateFormat(DATETIME_PATTERN);
			return datefmt.format(date);
		}
	}

	public String getData(CallableStatement cstmt, int index) throws SQLException {
		Timestamp date = cstmt.getTimestamp(index);
		if (date == null) {
			return null;
		} else {
			SimpleDateFormat datefmt = new SimpleDateFormat(DATETIME_PATTERN);
			return datefmt.format(date);
		}
	}

	public void registOutputDataType(CallableStatement cstmt, int index) throws SQLException {
		cstmt.registerOutParameter(index, Types.TIMESTAMP);
	}
}
