/*
 * Converts between a yyyyMMddHHmmss string and a JDBC TIMESTAMP, in the same way Date handles
 * DATE. A null or empty input is written as SQL NULL, SQL NULL reads back as null, and one
 * formatter built in the constructor does both parsing and formatting.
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

public class DateTime implements DBDataConvertInterface {
    private static final String DATETIME_PATTERN = "yyyyMMddHHmmss";
    private SimpleDateFormat sdf = null;
    public DateTime() {
        this.sdf = new SimpleDateFormat(DATETIME_PATTERN);
    }
    public void setData(PreparedStatement ps, int idx, String data) throws SQLException, ParseException {
        if (data == null || data.length() == 0) {
            ps.setNull(idx, Types.TIMESTAMP);
            return;
        }
        // Unparsable text throws ParseException, and out-of-range fields roll over under the
        // formatter's default leniency.
        java.util.Date date = this.sdf.parse(data);
        ps.setTimestamp(idx, new Timestamp(date.getTime()));
    }
    public String getData(ResultSet rs, int idx) throws SQLException {
        Timestamp dbData = rs.getTimestamp(idx);
        if (dbData == null) {
            return null;
        }
        // The pattern has no fraction field, so any sub-second part of the timestamp is dropped
        // from the returned string.
        String data = this.sdf.format(dbData);
        return data;
    }

    public String getData(CallableStatement cs, int idx) throws SQLException {
        Timestamp dbData = cs.getTimestamp(idx);
        if (dbData == null) {
            return null;
        }
        String data = this.sdf.format(dbData);
        return data;
    }
    public void registOutputDataType(CallableStatement cs, int idx) throws SQLException {
        cs.registerOutParameter(idx, Types.TIMESTAMP);
    }
}
