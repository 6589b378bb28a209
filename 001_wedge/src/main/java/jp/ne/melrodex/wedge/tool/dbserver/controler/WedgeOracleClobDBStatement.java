/*
 * Binds long text as temporary CLOBs of session duration and reads CLOB columns back as strings.
 * setLongText keeps each CLOB it makes in m_temporaryClobs. executeUpdate runs the base update and
 * then frees every kept CLOB and empties the list, so each CLOB stays usable until the next update
 * finishes.
 */
package jp.ne.melrodex.wedge.tool.dbserver.controler;

import java.io.IOException;
import java.io.Writer;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import oracle.sql.CLOB;

public class WedgeOracleClobDBStatement extends WedgeAbstractDBStatement {

    // The temporary CLOBs bound by setLongText, freed once executeUpdate has run.
    private Vector m_temporaryClobs = new Vector();

    public WedgeOracleClobDBStatement(WedgeDBConnection ai_dbConnection){
        super(ai_dbConnection);
    }

    public String executeUpdate(String sql, WedgeServerDataRecord headerRecord,
            WedgeServerRecord dataRecord, int processMode) throws Exception {
        try{
            return super.executeUpdate(sql, headerRecord, dataRecord, processMode);
        }finally{
            // This runs in finally, so the CLOBs are freed whether the update returns or throws;
            // clearing the list keeps a later call from freeing them twice.
            for(int i = 0; i < m_temporaryClobs.size(); i++){
                ((Clob) m_temporaryClobs.get(i)).free();
            }
            m_temporaryClobs.clear();
        }
    }

    protected void setLongText(PreparedStatement ai_preparedStatement, int ai_column, String ai_data)
    throws SQLException {
        CLOB p_clob = null;

        Writer p_clobWriter = null;
        try{
            try{
                // The temporary CLOB lives for the session, so it stays valid after this method
                // returns and until the statement runs; executeUpdate frees it afterwards.
                p_clob = CLOB.createTemporary(ai_preparedStatement.getConnection(),false,CLOB.DURATION_SESSION);
                // The CLOB is kept before the write, so a CLOB whose write fails is still freed
                // later.
                m_temporaryClobs.add(p_clob);
                // ai_data must not be null here.
                char[] clobCharArray = ai_data.toCharArray();
                p_clobWriter = p_clob.setCharacterStream(1);
                p_clobWriter.write(clobCharArray);
            }finally{
                // Closing the writer before setClob pushes the written characters into the CLOB.
                if(p_clobWriter != null){
                    p_clobWriter.close();
                    p_clobWriter = null;
                }
            }
        }catch(IOException e){
            // Rewrapped because this method may throw only SQLException.
            throw new SQLException(e.getMessage(), e);
        }

        ai_preparedStatement.setClob(ai_column, p_clob);
    }

    protected String getLongText(ResultSet ai_resultSet, int ai_column)
    throws SQLException {
        String p_result = null;

        Clob p_clob = ai_resultSet.getClob(ai_column);
        if (p_clob != null) {
            // Positions start at 1, so this reads the whole value; an SQL NULL leaves null.
            p_result = p_clob.getSubString(1, (int) p_clob.length());
        }
        return p_result;
    }

}
