/*
 * Statement implementation whose text-column hook binds the value with plain setString, so "text"
 * columns are bound like every other string.
 */
package jp.ne.melrodex.wedge.tool.dbserver.controler;

import java.sql.SQLException;

public class WedgeDB2DBStatement extends WedgeAbstractDBStatement {
    /**
     * コンストラクター
     * @param connection WedgeDBConnection
     */
    public WedgeDB2DBStatement(WedgeDBConnection connection) {

        super(connection);
    }

    protected void setLongText(java.sql.PreparedStatement stmt,
            int position, String text) throws SQLException {

        stmt.setString(position, text);
    }
}
