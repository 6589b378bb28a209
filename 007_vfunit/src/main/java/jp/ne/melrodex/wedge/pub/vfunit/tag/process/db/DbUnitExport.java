/*
 * Writes the rows of one table, optionally chosen by a SELECT query, to the file attribute in
 * DbUnit's XmlDataSet format. The connection handling is inherited, but doDatabaseOperation is
 * replaced, so here the file is an output instead of an input. getDatabaseOperation is never used
 * by the shown code, since getProcessString is overridden as well.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process.db;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;

import org.dbunit.DatabaseUnitException;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.database.QueryDataSet;
import org.dbunit.dataset.xml.XmlDataSet;
import org.dbunit.operation.DatabaseOperation;

/**
 * SELECT結果をXmlDataSet形式でExportする。
 */
public class DbUnitExport extends AbstractDatabaseOperation {

  /**
   * テーブル名
   */
  protected static final String ATTR_TABLE = "table";

  /**
   * クエリ
   */
  protected static final String ATTR_QUERY = "query";

  /**
   * コンストラクタ
   */
  public DbUnitExport() {
  }

  /**
   * DbUnitExportでは、nullを返す。
   @see jp.ne.melrodex.wedge.pub.vfunit.tag.process.db.AbstractDatabaseOperation#getDatabaseOperation()
   */
  protected DatabaseOperation getDatabaseOperation() {
    return null;
  }

  /**
   * Reads the table and query attributes and builds a QueryDataSet on the open DbUnit connection.
   */
  protected void doDatabaseOperation() throws SQLException, DatabaseUnitException, FileNotFoundException, IOException {
    String table = getAttributeNN(ATTR_TABLE);
    String query = getAttributeNN(ATTR_QUERY);
    IDatabaseConnection connection = getIDatabaseConnection();
    QueryDataSet dataset = new QueryDataSet(connection);
    // A non-empty query is exported under the table name. Otherwise the whole table is taken, so
    // table=EMP with no query writes every EMP row.
    if ((query != null) && (query.length() > 0)) {
      dataset.addTable(table, query);
    } else {
      dataset.addTable(table);
    }
    Writer out = null;
    try {
      // FileWriter replaces any existing file contents. The close in finally releases the file
      // even when writing fails.
      out = new FileWriter(getFile());
      XmlDataSet.write(dataset, out);
    } finally {
      if (out != null) {
        out.close();
        out = null;
      }
    }
  }

  /**
   * 処理に対する情報を文字列として返す。
   */
  public String getProcessString() {
    String table = getAttributeNN(ATTR_TABLE);
    String query = getAttributeNN(ATTR_QUERY);
    // Uses the same non-empty query test as doDatabaseOperation, so the description matches what
    // is written.
    if ((query != null) && (query.length() > 0)) {
      return "DbUnit機能:Table[" + //
          table + "]" + //
          "を[" + //
          query + "]の条件で抽出し、" + //
          "XmlDataSet形式で[" + //
          getAttributeNN(AbstractDatabaseOperation.ATTR_FILE) + "]に出力します。";
    }
    return "DbUnit機能:Table[" + //
        table + "]" + //
        "の全RecordをXmlDataSet形式で[" + //
        getAttributeNN(AbstractDatabaseOperation.ATTR_FILE) + "]に出力します。";
  }

}
