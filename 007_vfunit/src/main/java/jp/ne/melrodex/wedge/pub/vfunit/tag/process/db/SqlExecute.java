/*
 * Runs the one SQL statement in the sql attribute over a new JDBC connection built from the
 * driver, userid, password and url attributes. Statements starting with SELECT in any letter case
 * go through executeQuery, and their results are discarded. All other statements go through
 * executeUpdate. Statement and connection are opened and closed within each processElement call,
 * so nothing is shared between runs.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process.db;

import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * SQLを実行します。
 */
public class SqlExecute extends AbstractProcess {

  /**
   * JDBCドライバ
   */
  private final String DRIVER   = "driver";

  /**
   * ユーザID
   */
  private final String USERID   = "userid";

  /**
   * パスワード
   */
  private final String PASSWORD = "password";

  /**
   * 接続URL
   */
  private final String URL      = "url";

  /**
   * SQL
   */
  private final String SQL      = "sql";

  /**
   * コンストラクタ
   */
  public SqlExecute() {
  }

  /**
   * 指定されたSQLを実行します。
   @see jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitProcess#processElement(java.awt.Window)
   */
  public void processElement(Window window) throws ClassNotFoundException, SQLException {

    String driver = getAttribute(DRIVER, null);
    String userid = getAttribute(USERID, null);
    String password = getAttribute(PASSWORD, null);
    String url = getAttribute(URL, null);
    String sql = getAttribute(SQL, null);

    Connection connecton = null;
    Statement statement = null;

    try {
      // The driver class is loaded first so DriverManager can resolve the url.
      Class.forName(driver);

      connecton = DriverManager.getConnection(url, userid, password);
      // The SELECT test below is a prefix match on the upper-cased text. "select * from t"
      // matches, but " SELECT" with a leading space goes to executeUpdate.
      statement = connecton.createStatement();

      // SELECT文は検索として実行します。
      if (sql.toUpperCase().startsWith("SELECT")) {
        statement.executeQuery(sql);
      } else {
        statement.executeUpdate(sql);
      }
    } finally {
      // The statement is closed before its connection, and a connection that is already closed is
      // skipped.
      if (statement != null) {
        statement.close();
        statement = null;
      }

      if ((connecton != null) && !connecton.isClosed()) {
        connecton.close();
        connecton = null;
      }
    }

  }

  /**
   * @see jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitProcess#getProcessString()
   */
  public String getProcessString() {
    StringBuffer buffer = new StringBuffer();

    // getProcessString applies the same SELECT prefix test as processElement to pick its message.
    String sql = getAttribute(SQL, null);

    buffer.append("SQL: ");
    buffer.append(sql);

    if (sql.toUpperCase().startsWith("SELECT")) {
      buffer.append(" は SELECT文 のため実行されませんでした。");
    } else {
      buffer.append(" を実行しました。");
    }

    return buffer.toString();
  }
}
