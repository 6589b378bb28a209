/*
 * Selects DbUnit's DELETE, which removes the database rows whose primary keys match rows in the
 * file. Other rows in those tables stay in place.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process.db;

import org.dbunit.operation.DatabaseOperation;

/**
 * DbUnitのDELETEを行います。
 * 依存しているライブラリ:
 * dbunit.jar、junit.jar
 */
public class DbUnitDelete extends AbstractDatabaseOperation {

  /**
   * コンストラクタ
   */
  public DbUnitDelete() {
  }

  /**
   * DatabaseOperation.DELETEを返す。
   @see jp.ne.melrodex.wedge.pub.vfunit.tag.process.db.AbstractDatabaseOperation#getDatabaseOperation()
   */
  protected DatabaseOperation getDatabaseOperation() {
    return DatabaseOperation.DELETE;
  }

}
