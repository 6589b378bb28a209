/*
 * Exercises DbUnit against one PostgreSQL table: it saves the table to XML, reloads a seed data
 * set, then writes the table and its id=3 row to XML files after a row update and a row delete,
 * and reloads the seed at the end. Connection settings come from the VfUnit properties through
 * setting, which falls back to built-in defaults.
 */
package testcase;

import java.io.FileReader;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;
import jp.ne.melrodex.wedge.pub.vfunit.testcase.VfUnitTestCase;

import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.QueryDataSet;
import org.dbunit.dataset.xml.XmlDataSet;
import org.dbunit.operation.DatabaseOperation;

public class TestDbUnitOperation extends VfUnitTestCase {


  public TestDbUnitOperation(String name) {
    super(name);
  }

  final String driver     = "org.postgresql.Driver";

  // The connection can be pointed elsewhere by the VfUnit settings TESTCASE_DB_URL,
  // TESTCASE_DB_USERID and TESTCASE_DB_PASSWORD (VfUnit.properties, KEY=value or -DVfUnit.KEY).
  final String userid     = setting("TESTCASE_DB_USERID", "dbuser");
  final String password   = setting("TESTCASE_DB_PASSWORD", "CHANGE_ME");
  final String url        = setting("TESTCASE_DB_URL", "jdbc:postgresql://192.168.10.76/sampledb?encoding=EUC_JP");

  final String fileInitial        = "expectedDataDInitial.xml";
  final String fileUpdated        = "expectedDataDUpdated.xml";
  final String filePart           = "expectedDataDPart.xml";
  final String fileUpdatedPart    = "expectedDataDUpdatedPart.xml";
  final String fileDeleted        = "expectedDataDDeleted.xml";

  /**
   * Returns the property for key, or defaultValue when that property is absent or empty; for
   * example, an empty TESTCASE_DB_URL still yields the default URL.
   */
  private static String setting(String key, String defaultValue) {
    String value = VfUnitConstants.getInstance().getProperty(key);
    return (value == null || value.length() == 0) ? defaultValue : value;
  }

  public void test01() throws Exception {
    // (1) JDBC ドライバのロード
    Class.forName(driver);

    // (2) コネクションの取得
    Connection jdbcConn = DriverManager.getConnection(url, userid, password);
    DatabaseConnection connection = new DatabaseConnection(jdbcConn);

    // クラス名の取得
    String methodName = this.getClass().getSimpleName();

    //----- バックアップ（すべて）
    QueryDataSet partialDataSet = new QueryDataSet( connection );
    // The same partialDataSet is written again after the update and after the delete, so this one
    // definition produces backup.xml, fileUpdated and fileDeleted.
    partialDataSet.addTable( "wedge_dat_data_d" );
    XmlDataSet.write( partialDataSet, new FileWriter("backup.xml") );

    //----- 初期データの読み込み
    // 　CLEAN_INSERT : テーブルの全行を削除してから初期データを挿入する
    DatabaseOperation.CLEAN_INSERT.execute(connection ,new XmlDataSet( new FileReader(fileInitial) ));


    //----- 一部の取得
    // id=3の部分
    QueryDataSet partialDataSetPart = new QueryDataSet( connection );
    // Only the row with id=3 goes into this set, and the update and delete below target the same
    // id, so filePart holds that row before it changes.
    partialDataSetPart.addTable( "wedge_dat_data_d", "Select * From wedge_dat_data_d Where id=3" );
    XmlDataSet.write( partialDataSetPart, new FileWriter(filePart) );

    //----- 更新
    String sqlUpdate = "Update wedge_dat_data_d Set memo='"+methodName+"' Where id="+"3";
    
    Statement ps = jdbcConn.createStatement();
    // Sets the memo of row 3 to the simple class name, so fileUpdated and fileUpdatedPart show
    // TestDbUnitOperation in that column.
    ps.execute( sqlUpdate );
    
    XmlDataSet.write( partialDataSet, new FileWriter(fileUpdated) );
    XmlDataSet.write( partialDataSetPart, new FileWriter(fileUpdatedPart) );

    //----- 行の削除 
    
    String sqlDelete = "Delete From wedge_dat_data_d Where id=3";
    ps = jdbcConn.createStatement();
    ps.execute( sqlDelete );
    
    // No part file is written at this point because the id=3 row no longer exists after the
    // delete.
    XmlDataSet.write( partialDataSet, new FileWriter(fileDeleted) );


    //----- 初期状態の復元
    DatabaseOperation.CLEAN_INSERT.execute(connection ,new XmlDataSet( new FileReader(fileInitial) ));

  }

}
