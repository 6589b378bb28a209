package jp.ne.melrodex.wedge.util.dbdimport;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DriverManager経由のMetaData読み込みを使用したドメイン読み込みクラス。
 * <ul>
 * <li>使用情報
 * <ul>
 * <li>表名　　　　getTables(null, null, "%", new String[] {"TABLE"})
 * <li>列情報　　　getColumns(null, null, tableName, null)
 * <li>主キー列　　getPrimaryKeys(null, null, tableName)
 * </ul>
 * </ul>
 */
public class MetaDataImport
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
   * @see java.sql.DatabaseMetaData#getTables(String, String, String, String[])
   * @see java.sql.DatabaseMetaData#getColumns(String, String, String, String)
   * @see java.sql.DatabaseMetaData#getPrimaryKeys(String, String, String)
   */
  public static TableDefs execute (
    String driverClassName,
    String url,
    String user,
    String password )
    throws ClassNotFoundException, SQLException
  {
    TableDefs result = new TableDefs();
    // Loading the class registers the driver with DriverManager for drivers that do not register
    // themselves.
    Class.forName ( driverClassName );
    Connection con = DriverManager.getConnection ( url, user, password );
    try
    {
    String tableName, columnName;
    ResultSet tResult;
    ResultSet cResult;
    DatabaseMetaData conMeta = con.getMetaData();

    // 1st select tables.
    tResult = conMeta.getTables ( null, null, "%", new String[] { "TABLE" } );
    while ( tResult.next() )
    {
      tableName = tResult.getString ( "TABLE_NAME" );
      // Duplicate names are kept once; the first occurrence wins, and a later table with the same
      // name in another schema is dropped.
      boolean exist = false;
      for ( int i = 0; i < result.getTableCount(); ++i )
      {
        if ( tableName.equals ( result.getTable ( i ).getName() ) == true )
        {
          exist = true;
          break;
        }
      }
      if ( exist == false )
      {
        result.addTable ( new TableDef ( tableName ) );
      }
    }
    tResult.close();
    // 2nd select columns from each table.
    for ( int i = 0; i < result.getTableCount(); ++i )
    {
      TableDef table = result.getTable ( i );
      // With no schema given, columns of all same-named tables across schemas come back together;
      // the name check below keeps the first column of each name.
      cResult = conMeta.getColumns ( null,
                                     null,
                                     table.getName(),
                                     null );
      while ( cResult.next() )
      {
        columnName = cResult.getString ( "COLUMN_NAME" );
        boolean exist = false;
        for ( int j = 0; j < table.getColumnCount(); ++j )
        {
          if ( columnName.equals ( table.getColumn ( j ).getName() ) == true )
          {
            exist = true;
            break;
          }
        }
        if ( exist == false )
        {
          ColumnDef col = new ColumnDef ( columnName );
          // Type names are stored upper case so later comparisons do not depend on how the driver
          // spells them.
          col.setType ( cResult.getString ( "TYPE_NAME" ).toUpperCase() );
          col.setLength ( cResult.getInt ( "COLUMN_SIZE" ) );
          col.setDigits ( cResult.getInt ( "DECIMAL_DIGITS" ) );
          switch ( cResult.getInt ( "NULLABLE" ) )
          {
          case DatabaseMetaData.columnNoNulls:
            {
              col.setNullable ( false );
              break;
            }
          case DatabaseMetaData.columnNullable:
            {
              col.setNullable ( true );
              break;
            }
          // Unknown nullability is treated as nullable, same as columnNullable.
          case DatabaseMetaData.columnNullableUnknown:
          default:
            {
              col.setNullable ( true );
              break;
            }
          }
          table.addColumn ( col );
        }
      }
      cResult.close();

      // Primary-key lookup is optional: any SQLException leaves the table with no key columns and
      // the import continues.
      try
      {
        cResult = conMeta.getPrimaryKeys ( null, null, table.getName() );
        while ( cResult.next() )
        {
          // Names that do not match a column already read are dropped by addPrimaryKey.
          table.addPrimaryKey ( cResult.getString ( "COLUMN_NAME" ) );
        }
        cResult.close();
      }
      catch ( SQLException sql )
      {
        // 主キー情報が取得できない場合は無視する
      }
    }

    // The connection is closed in the finally block below.
    return result;
    }
    finally
    {
      con.close();
    }
  }
}
