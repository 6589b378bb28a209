/*
 * Selects DbUnit's CLEAN_INSERT, which deletes all rows of each table named in the file and then
 * inserts the file's rows. Those tables end up holding exactly the file contents.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process.db;

import org.dbunit.operation.DatabaseOperation;

/**
 * DbUnitのCLEAN_INSERTを行います。
 * 依存しているライブラリ:
 * dbunit.jar、junit.jar
 */
public class DbUnitCleanInsert extends AbstractDatabaseOperation {

  /**
   * コンストラクタ
   */
  public DbUnitCleanInsert() {
  }

  /**
   * DatabaseOperation.CLEAN_INSERTを返す。
   @see jp.ne.melrodex.wedge.pub.vfunit.tag.process.db.AbstractDatabaseOperation#getDatabaseOperation()
   */
  protected DatabaseOperation getDatabaseOperation() {
    return DatabaseOperation.CLEAN_INSERT;
  }

}
