/*
 * Carries VARBINARY data as Base64 text, decoding in setData and encoding the byte array in both
 * getData methods, with SQL NULL read back as null. Unlike LongVarbinary, it works on whole byte
 * arrays rather than streams and also reads callable statement out parameters.
 */
package jp.ne.melrodex.wedge.data.db.defaults;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import jp.ne.melrodex.wedge.common.library.Base64;
import jp.ne.melrodex.wedge.run.interfaces.DBDataConvertInterface;

public class Varbinary implements DBDataConvertInterface {
    private Base64 base64 = null;
    public Varbinary() {
        this.base64 = new Base64();
    }
    public void setData(PreparedStatement ps, int idx, String data) throws SQLException, IOException {
        // data must not be null; it is decoded with no null or empty check.
        byte[] buffer = this.base64.decode(data.toCharArray());
        ps.setBytes(idx, buffer);
    }
    public String getData(ResultSet rs, int idx) throws SQLException {
        byte[] buffer = rs.getBytes(idx);
        String out = null;
        if (buffer == null) {
        	return null;
        } 
        out = new String(this.base64.encode(buffer));
        return out;
    }

    public String getData(CallableStatement cs, int idx) throws SQLException {
        byte[] buffer = cs.getBytes(idx);
        if (buffer == null) {
            return null;
        }
        String out = null;
        out = new String(this.base64.encode(buffer));
        return out;
    }
    public void registOutputDataType(CallableStatement cs, int idx) throws SQLException {
        cs.registerOutParameter(idx, Types.VARBINARY);
    }
}
