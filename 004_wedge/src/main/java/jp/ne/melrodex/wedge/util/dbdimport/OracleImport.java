package jp.ne.melrodex.wedge.util.dbdimport;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Oracleのシステムテーブル情報を使用したドメイン読み込みクラス。
 * <ul>
 * <li>使用情報
 * <ul>
 * <li>表名　　　　USER_TABLES.TABLE_NAME
 * <li>列情報　　　DBA_TAB_COLUMNS
 * <li>主キー列　　USER_CONSTRAINTS, USER_IND_COLUMNS, USER_INDEXES
 * </ul>
 * </ul>
 */
public class OracleImport
{

  /**
   * ドメイン読み込みを行います。
   * @param driverClassName JDBCドライバのクラス名
   * @param url データベースへのURL
   * @param user ユーザ名
   * @param password パスワード
   * @return TableDefs
   * @exception ClassNotFoundException
   * @exception SQLException
   * @see java.sql.DriverManager#getConnection(String, String, String)
   */
  public static TableDefs execute ( String driverClassName,
                                    String url,
                                    String user,
                                    String password )
    throws ClassNotFoundException, SQLException
  {
    TableDefs result = new TableDefs();
    Class.forName ( driverClassName );
    Connection con = DriverManager.getConnection ( url, user, password );
    try
    {
    Statement stmt = con.createStatement();
    // Only tables owned by the connected user are read, in name order, with no duplicate check.
    ResultSet rs = stmt.executeQuery (
      "SELECT TABLE_NAME " +
      "FROM USER_TABLES " +
      "ORDER BY TABLE_NAME"
    );
    while ( rs.next() )
    {
      result.addTable ( new TableDef ( rs.getString ( "TABLE_NAME" ) ) );
    }
    rs.close();
    stmt.close();

    result.first();
    TableDef table;
    PreparedStatement ps;
    // Walks tables with the first/next cursor, so result's current position ends past the last
    // table.
    while ( ( table = result.next() ) != null )
    {
      // Columns are read from DBA_TAB_COLUMNS, which needs DBA privileges, and are filtered by
      // table name only, so same-named tables in other schemas add their columns too.
      ps = con.prepareStatement (
        "SELECT " +
        "COLUMN_ID, " +
        "COLUMN_NAME, " +
        "DATA_TYPE_OWNER, " +
        "DATA_TYPE, " +
        "DATA_PRECISION, " +
        "DATA_LENGTH, " +
        "DATA_SCALE, " +
        "NULLABLE " +
        "FROM DBA_TAB_COLUMNS " +
        "WHERE TABLE_NAME = ? " +
        "ORDER BY COLUMN_ID"
      );
      ps.setString ( 1, table.getName() );
      rs = ps.executeQuery();
      while ( rs.next() )
      {
        ColumnDef col = new ColumnDef ( rs.getString ( "COLUMN_NAME" ) );
        col.setTable ( table );
        col.setType ( rs.getString ( "DATA_TYPE" ).toUpperCase() );
        // DATA_PRECISION is null for non-numeric columns and getInt then returns 0; DATA_LENGTH is
        // used for those columns instead. A NUMBER without precision keeps 0, as its DATA_LENGTH
        // is the storage size (22), not a digit count.
        int length = rs.getInt ( "DATA_PRECISION" );
        if ( rs.wasNull() && !col.getType().equals ( "NUMBER" ) )
        {
          length = rs.getInt ( "DATA_LENGTH" );
        }
        col.setLength ( length );
        col.setDigits ( rs.getInt ( "DATA_SCALE" ) );
        if ( rs.getString ( "NULLABLE" ).equals ( "Y" ) )
        {
          col.setNullable ( true );
        }
        else
        {
          col.setNullable ( false );
        }
        table.addColumn ( col );
      }
      rs.close();
      ps.close();

      // Key columns come from the index backing the primary-key constraint, in index column order.
      ps = con.prepareStatement (
        "SELECT " +
        "B.COLUMN_POSITION, " +
        "B.COLUMN_NAME " +
        "FROM USER_CONSTRAINTS A, USER_IND_COLUMNS B, USER_INDEXES C " +
        "WHERE A.CONSTRAINT_TYPE = 'P' " +
        "AND A.CONSTRAINT_NAME = B.INDEX_NAME " +
        "AND A.CONSTRAINT_NAME = C.INDEX_NAME " +
        "AND B.TABLE_NAME = ? " +
        "ORDER BY B.COLUMN_POSITION"
      );
      ps.setString ( 1, table.getName() );
      rs = ps.executeQuery();
      while ( rs.next() )
      {
        table.addPrimaryKey ( rs.getString ( "COLUMN_NAME" ) );
      }
      rs.close();
      ps.close();
    }

    return result;
    }
    finally
    {
      con.close();
    }
  }
}
