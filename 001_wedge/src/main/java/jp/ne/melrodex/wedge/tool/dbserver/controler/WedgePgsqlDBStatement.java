/*
 * Gives WedgeAbstractDBStatement a long-text binding that writes values through setString and
 * reads them through getString, so long text travels as an ordinary string parameter and column
 * value.
 */
package jp.ne.melrodex.wedge.tool.dbserver.controler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class WedgePgsqlDBStatement extends WedgeAbstractDBStatement {

    public WedgePgsqlDBStatement(WedgeDBConnection ai_dbConnection){
        super(ai_dbConnection);
    }

    protected void setLongText(PreparedStatement ai_preparedStatement, int ai_column, String ai_data)
    throws SQLException {
        ai_preparedStatement.setString(ai_column, ai_data);
    }

    protected String getLongText(ResultSet ai_resultSet, int ai_column)
    throws SQLException {
        return ai_resultSet.getString(ai_column);
    }

}
