/*
 * Selects DbUnit's UPDATE, which sets existing rows, matched by primary key, to the file's values.
 * It inserts no new rows.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process.db;

import org.dbunit.operation.DatabaseOperation;

/**
 * DbUnitのUPDATEを行います。
 * 依存しているライブラリ:
 * dbunit.jar、junit.jar
 */
public class DbUnitUpdate extends AbstractDatabaseOperation {

  /**
   * コンストラクタ
   */
  public DbUnitUpdate() {
  }

  /**
   * DatabaseOperation.UPDATEを返す。
   @see jp.ne.melrodex.wedge.pub.vfunit.tag.process.db.AbstractDatabaseOperation#getDatabaseOperation()
   */
  protected DatabaseOperation getDatabaseOperation() {
    return DatabaseOperation.UPDATE;
  }

}
