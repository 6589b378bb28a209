/*
 * Selects DbUnit's INSERT, which adds the file's rows without deleting anything first. Rows
 * already present in the table can therefore conflict with its constraints.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process.db;

import org.dbunit.operation.DatabaseOperation;

/**
 * DbUnitのINSERTを行います。
 * 依存しているライブラリ:
 * dbunit.jar、junit.jar
 */
public class DbUnitInsert extends AbstractDatabaseOperation {

  /**
   * コンストラクタ
   */
  public DbUnitInsert() {
  }

  /**
   * DatabaseOperation.INSERTを返す。
   @see jp.ne.melrodex.wedge.pub.vfunit.tag.process.db.AbstractDatabaseOperation#getDatabaseOperation()
   */
  protected DatabaseOperation getDatabaseOperation() {
    return DatabaseOperation.INSERT;
  }

}
