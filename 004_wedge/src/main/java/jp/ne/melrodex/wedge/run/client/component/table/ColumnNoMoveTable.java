/*
 * DefaultTable whose constructor calls setColumnMove(false) on its column model so columns cannot
 * be moved.
 */
package jp.ne.melrodex.wedge.run.client.component.table;

/**
 *wedge.run.client.component.table.ColumnNoMoveTable
 * 列の移動を禁止するTable
 */
public class ColumnNoMoveTable
        extends DefaultTable {
  /**
   * コンストラクタ 列移動を禁止
   */
  public ColumnNoMoveTable() {
    super();
    columnModel.setColumnMove(false);
  }
}
