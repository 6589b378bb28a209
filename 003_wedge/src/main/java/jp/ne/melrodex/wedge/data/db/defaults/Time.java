/*
 * Converts between an HHmmss string and a JDBC TIME, with the same null and empty rules as Date
 * and DateTime. One formatter built in the constructor serves both directions.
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

public class Time implements DBDataConvertInterface {
    private static final String TIME_PATTERN = "HHmmss";
    private SimpleDateFormat sdf = null;

    public Time() {
        this.sdf = new SimpleDateFormat(TIME_PATTERN);
    }
    public void setData(PreparedStatement ps, int idx, String data) throws SQLException, ParseException {
        if (data == null || data.length() == 0) {
            ps.setNull(idx, Types.TIME);
            return;
        }
        // Only time fields are parsed, so the result lies on the epoch day in the default time
        // zone, and java.sql.Time keeps those millis. Unparsable text throws ParseException.
        java.util.Date date = this.sdf.parse(data);
        ps.setTime(idx, new java.sql.Time(date.getTime()));
    }
    public String getData(ResultSet rs, int idx) throws SQLException {
        java.sql.Time dbData = rs.getTime(idx);
        if (dbData == null) {
            return null;
        }
        // Formatting reads only hours, minutes and seconds, so any date part or milliseconds in
        // the stored value do not appear.
        String data = this.sdf.format(dbData);
        return data;
    }

    public String getData(CallableStatement cs, int idx) throws SQLException {
        java.sql.Time dbData = cs.getTime(idx);
        if (dbData == null) {
            return null;
        }
        String data = this.sdf.format(dbData);
        return data;
    }
    public void registOutputDataType(CallableStatement cs, int idx) throws SQLException {
        cs.registerOutParameter(idx, Types.TIME);
    }
}
