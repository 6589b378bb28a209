/*
 * Supplies the long-text hooks of WedgeAbstractDBStatement: values are written as a character
 * stream and read back as a plain string.
 */
package jp.ne.melrodex.wedge.tool.dbserver.controler;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class WedgeOracleDBStatement extends WedgeAbstractDBStatement {

    public WedgeOracleDBStatement(WedgeDBConnection ai_dbConnection){
        super(ai_dbConnection);
    }

    protected void setLongText(PreparedStatement ai_preparedStatement, int ai_column, String ai_data)
    throws SQLException {
        // The stream length is the char count of ai_data, so ai_data must not be null here.
        ai_preparedStatement.setCharacterStream(ai_column, new StringReader(ai_data), ai_data.length());
    }

    protected String getLongText(ResultSet ai_resultSet, int ai_column)
    throws SQLException {
        return ai_resultSet.getString(ai_column);
    }

}
