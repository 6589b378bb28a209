/*
 * Carries LONGVARBINARY data as Base64 text. setData decodes the text and streams the bytes into
 * the statement, and getData reads the column's binary stream and encodes it back to text. Reading
 * an out parameter from a CallableStatement always throws, even though registOutputDataType
 * registers the type. One Base64 helper is created per instance and shared by both directions.
 */
package jp.ne.melrodex.wedge.data.db.defaults;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import jp.ne.melrodex.wedge.common.library.Base64;
import jp.ne.melrodex.wedge.run.interfaces.DBDataConvertInterface;

public class LongVarbinary implements DBDataConvertInterface {
    /**
     * Initial capacity of the collecting buffer; it grows as more bytes arrive.
     */
    private static final int BYTE_ARRAY_BUF_SIZE = 2048;
    /**
     * Chunk size for each read from the column stream.
     */
    private static final int BYTE_BUF_SIZE = 512;

    private Base64 base64 = null;

    public LongVarbinary() {
        this.base64 = new Base64();
    }
    public void setData(PreparedStatement ps, int idx, String data) throws SQLException, IOException {
        // data must not be null, since toCharArray is called on it with no null or empty check.
        byte[] buffer = this.base64.decode(data.toCharArray());
        ps.setBinaryStream(idx, new ByteArrayInputStream(buffer), buffer.length);
    }
    /**
     * BLOB型
     * 
     * Base64でエンコードして文字列として返す
     * 
     */
    public String getData(ResultSet rs, int idx) throws SQLException, IOException {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            is = rs.getBinaryStream(idx);
            if (is == null) {
                return null;
            }
            baos = new ByteArrayOutputStream(BYTE_ARRAY_BUF_SIZE);
            byte buf[] = new byte[BYTE_BUF_SIZE];
            // Reads until read returns -1 and appends only len bytes each time, so a short final
            // chunk adds no stale bytes from earlier reads.
            for (;;) {
                int len = is.read(buf);
                if (len == -1) {
                    break;
                }
                baos.write(buf, 0, len);
            }
            // The whole column is held in memory before it is encoded.
            String out = new String(this.base64.encode(baos.toByteArray()));
            return out;
        } finally {
            // Closes the stream on every path after it is opened, including when a read fails.
            if (is != null) {
                is.close();
                is = null;
            }
            // close
            if (baos != null) {
                baos.close();
                baos = null;
            }
        }
    }

    public String getData(CallableStatement cs, int idx) throws SQLException {
        throw new SQLException("Not implemented retrieve data type LONGVARBINARY from CallableStatement");
    }
    public void registOutputDataType(CallableStatement cs, int idx) throws SQLException {
        cs.registerOutParameter(idx, Types.LONGVARBINARY);
    }
}
