/*
 * Passes VARCHAR values through unchanged as strings for statement parameters, result columns and
 * callable out parameters, in the same way as Default.
 */
package jp.ne.melrodex.wedge.data.db.defaults;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import jp.ne.melrodex.wedge.run.interfaces.DBDataConvertInterface;

public class Varchar implements DBDataConvertInterface {
    public Varchar() {
    }
    public void setData(PreparedStatement ps, int idx, String data) throws SQLException {
        // There is no conversion, so null and empty strings go to the driver as given.
        ps.setString(idx, data);
    }
    public String getData(ResultSet rs, int idx) throws SQLException {
        return rs.getString(idx);
    }

    public String getData(CallableStatement cs, int idx) throws SQLException {
        return cs.getString(idx);
    }
    public void registOutputDataType(CallableStatement cs, int idx) throws SQLException {
        cs.registerOutParameter(idx, Types.VARCHAR);
    }
}
