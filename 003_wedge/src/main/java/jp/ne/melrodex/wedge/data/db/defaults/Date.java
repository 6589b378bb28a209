/*
 * Converts between a yyyyMMdd string and a JDBC DATE for prepared statement parameters, result set
 * columns and callable statement out parameters. One SimpleDateFormat made in the constructor does
 * the parsing in setData and the formatting in both getData methods. A null or empty string is
 * written as SQL NULL, and SQL NULL reads back as null.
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

public class Date implements DBDataConvertInterface {
    private static final String DATE_PATTERN = "yyyyMMdd";
    private SimpleDateFormat sdf = null;
    public Date() {
        this.sdf = new SimpleDateFormat(DATE_PATTERN);
    }
    public void setData(PreparedStatement ps, int idx, String data) throws SQLException, ParseException {
        if (data == null || data.length() == 0) {
            ps.setNull(idx, Types.DATE);
            return;
        }
        // The formatter is lenient by default, so a day past the month end rolls over instead of
        // failing, while text that does not parse throws ParseException to the caller. The parsed
        // instant is midnight in the default time zone.
        java.util.Date date = this.sdf.parse(data);
        ps.setDate(idx, new java.sql.Date(date.getTime()));
    }
    public String getData(ResultSet rs, int idx) throws SQLException {
        java.sql.Date dbData = rs.getDate(idx);
        if (dbData == null) {
            return null;
        }
        String data = this.sdf.format(dbData);
        return data;
    }

    public String getData(CallableStatement cs, int idx) throws SQLException {
        java.sql.Date dbData = cs.getDate(idx);
        if (dbData == null) {
            return null;
        }
        String data = this.sdf.format(dbData);
        return data;
    }
    
    public void registOutputDataType(CallableStatement cs, int idx) throws SQLException {
        cs.registerOutParameter(idx, Types.DATE);
    }
}
