/*
 * Converts between SQL TIME values and six-digit HHmmss strings. setData parses and binds, getData
 * formats values read from a result set or callable statement, and registOutputDataType prepares
 * the output parameter beforehand. Null or empty input binds SQL NULL, and a null column returns
 * null.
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
 * データベースデータと画面データの変換を行う 時刻データクラス
 * 
 */
public class Time implements DBDataConvertInterface {
	private static final String TIME_PATTERN = "HHmmss";

	public void setData(PreparedStatement pstmt, int index, String data)
			throws SQLException, ParseException {
		if (data == null || data.length() == 0) {
			pstmt.setNull(index, Types.TIME);
		} else {
			// The pattern has no date fields, so the parsed value falls on the formatter's default
			// epoch day. Lenient parsing lets an hour such as 25 roll forward instead of failing.
			SimpleDateFormat datefmt = new SimpleDateFormat(TIME_PATTERN);
			java.util.Date prmDate = datefmt.parse(data);
			pstmt.setTime(index, new java.sql.Time(prmDate.getTime()));
		}
	}

	public String getData(ResultSet rs, int index) throws SQLException {
		java.sql.Time date = rs.getTime(index);
		if (date == null) {
			return null;
		} else {
			SimpleDateFormat datefmt = new SimpleDateFormat(TIME_PATTERN);
			// Only hour, minute and second are written, so any date part or fractional second in
			// the read value is dropped.
			return datefmt.format(date);
		}
	}

	public String getData(CallableStatement cstmt, int index)
			throws SQLException {
		java.sql.Time date = cstmt.getTime(index);
		if (date == null) {
			return null;
		} else {
			SimpleDateFormat datefmt = new SimpleDateFormat(TIME_PATTERN);
			return datefmt.format(date);
		}
	}

	public void registOutputDataType(CallableStatement cstmt, int index)
			throws SQLException {
		cstmt.registerOutParameter(index, Types.TIME);
	}

}
