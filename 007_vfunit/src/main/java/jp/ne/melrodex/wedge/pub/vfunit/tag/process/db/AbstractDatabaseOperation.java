/*
 * Runs one DbUnit operation against a JDBC database as a scripted test step. processElement first
 * resolves the file attribute. connect then opens a JDBC connection from the driver, userid,
 * password and url attributes and wraps it for DbUnit. doDatabaseOperation loads the file as an
 * XmlDataSet and applies the operation the subclass returns, and disconnect closes both
 * connections in a finally block. The connection and file fields are set only between connect and
 * disconnect, so the getters are meaningful only while doDatabaseOperation runs.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process.db;

import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

import org.dbunit.DatabaseUnitException;
import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.xml.XmlDataSet;
import org.dbunit.operation.DatabaseOperation;

/**
 * DbUnitの抽象クラス。
 * getIDatabaseConnection()を使用して、各DatabaseUnitOperationを実行する。
 */
public abstract class AbstractDatabaseOperation extends AbstractProcess {

  /**
   * JDBCドライバ
   */
  public static final String ATTR_DRIVER   = "driver";

  /**
   * ユーザID
   */
  public static final String ATTR_USERID   = "userid";

  /**
   * パスワード
   */
  public static final String ATTR_PASSWORD = "password";

  /**
   * 接続URL
   */
  public static final String ATTR_URL      = "url";

  /**
   * インポートするファイル
   */
  public static final String ATTR_FILE     = "file";

  /**
   * 接続
   */
  private Connection         connection;

  /**
   * 接続
   */
  private IDatabaseConnection idbc;

  /**
   * インポートするファイル
   */
  private File               file;

  /**
   * コンストラクタ
   */
  public AbstractDatabaseOperation() {
  }

  protected File getFile() {
    return file;
  }

  protected IDatabaseConnection getIDatabaseConnection() {
    return idbc;
  }

  protected void connect() throws SQLException, ClassNotFoundException, DatabaseUnitException {
    String driver = getAttributeNN(ATTR_DRIVER);
    String userid = getAttributeNN(ATTR_USERID);
    String password = getAttributeNN(ATTR_PASSWORD);
    String url = getAttributeNN(ATTR_URL);

    // Loads the driver class so DriverManager can find a driver for the url.
    Class.forName(driver);
    connection = DriverManager.getConnection(url, userid, password);
    // The DbUnit wrapper is made once per run, and subclasses reach it only through
    // getIDatabaseConnection.
    idbc = new DatabaseConnection(connection);
  }

  protected void disconnect() throws SQLException {
    // Each field is nulled after closing, so a second call does nothing more.
    if (idbc != null) {
      idbc.close();
      idbc = null;
    }

    // The null check covers connect failing before getConnection returned. The isClosed check
    // skips a connection that is already closed.
    if ((connection != null) && !connection.isClosed()) {
      connection.close();
      connection = null;
    }
  }

  /**
   * @see jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitProcess#processElement(java.awt.Window)
   */
  public void processElement(Window window) throws Exception {
    // disconnect runs even when connect or the operation throws. The file is then cleared, so no
    // path carries over to the next run.
    file = new File(getAttributeNN(ATTR_FILE));

    try {
      connect();
      doDatabaseOperation();
    } finally {
      disconnect();
      if (file != null) {
        file = null;
      }
   }
  }

  /**
   * 実行するDatabaseOperationを返す。
   * @return DatabaseOperation
   */
  protected abstract DatabaseOperation getDatabaseOperation();

  protected void doDatabaseOperation() throws Exception {
    // The file is read in DbUnit's XmlDataSet layout of table, column and row elements.
    XmlDataSet ids = new XmlDataSet(new FileReader(getFile()));

    // Only the subclass decides how the dataset rows are applied to the tables.
    getDatabaseOperation().execute(getIDatabaseConnection(), ids);
  }

  /**
   * 処理に対する情報を文字列として返す。
   */
  public String getProcessString() {
    // Names the operation by the simple class name of whatever the subclass returns.
    return "DbUnit機能:[" + //
        getAttributeNN(ATTR_FILE) + "]" + //
        "からXmlDataSetを作成し、" + //
        getDatabaseOperation().getClass().getSimpleName() + "を実行します。";
  }

}
