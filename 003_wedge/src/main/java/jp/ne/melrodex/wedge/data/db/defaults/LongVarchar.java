/*
 * Moves LONGVARCHAR text through character streams: setData wraps the string in a StringReader,
 * and getData reads the column's Reader in chunks into a string. Reading an out parameter from a
 * CallableStatement always throws an SQLException. Only null maps to SQL NULL on write; an empty
 * string is sent as an empty stream.
 */
package jp.ne.melrodex.wedge.data.db.defaults;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import jp.ne.melrodex.wedge.run.interfaces.DBDataConvertInterface;

public class LongVarchar implements DBDataConvertInterface {
    private static final int CHAR_BUF_SIZE = 512;
    private static final int STRING_BUF_SIZE = 2048;

    public void setData(PreparedStatement ps, int idx, String data) throws SQLException {
        if (data == null) {
            ps.setNull(idx, Types.LONGVARCHAR);
        } else {
            StringReader sr = new StringReader(data);
            // The declared length is the char count of data, which matches what the StringReader
            // supplies.
            ps.setCharacterStream(idx, sr, data.length());
        }
    }
    /**
     * LONGVARCHAR型
     * 
     * 文字ストリームを読み込んで文字列として返す
     */
    public String getData(ResultSet rs, int idx) throws SQLException, IOException {
        Reader rd = null;
        // Initial capacity only; the buffer grows for longer text.
        StringBuffer baos = new StringBuffer(STRING_BUF_SIZE);
        char buf[] = new char[CHAR_BUF_SIZE];
        try {
            rd = rs.getCharacterStream(idx);
            if (rd == null) {
                return null;
            }
            for (;;) {
                // Stops when read returns -1 and appends only len chars from each chunk.
                int len = rd.read(buf);
                if (len == -1) {
                    break;
                }
                baos.append(buf, 0, len);
            }
            return new String(baos);
        } finally {
            // Closes the reader on every path after it is obtained, including when a read fails.
            if (rd != null) {
                rd.close();
                rd = null;
            }
        }
    }

    public String getData(CallableStatement cs, int idx) throws SQLException {
        throw new SQLException("Not implemented retrieve data type LONGVARCHAR from CallableStatement");
    }
    public void registOutputDataType(CallableStatement cs, int idx) throws SQLException {
        cs.registerOutParameter(idx, Types.LONGVARCHAR);
    }
}
