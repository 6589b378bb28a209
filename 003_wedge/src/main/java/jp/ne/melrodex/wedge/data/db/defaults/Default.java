/*
 * Passes strings straight through as VARCHAR in both directions, with no parsing.
 */
package jp.ne.melrodex.wedge.data.db.defaults;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import jp.ne.melrodex.wedge.run.interfaces.DBDataConvertInterface;

/**
 * デフォルトの変換クラス
 */
public class Default implements DBDataConvertInterface {
    /**
     * data goes to the driver as given, so an empty string is not turned into SQL NULL here,
     * unlike in Date or Time.
     */
    public void setData(PreparedStatement ps, int idx, String data) throws SQLException {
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
