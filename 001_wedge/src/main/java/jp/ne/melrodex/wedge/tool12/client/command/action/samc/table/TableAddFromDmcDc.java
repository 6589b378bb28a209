/*
 * Adds rows to a detail table from items picked in a DmcDc dialog, then optionally creates IO for
 * them. action saves the add start index before the inherited dialog flow runs.
 * getRepalceAttribute registers each item with the Dmc singleton and builds its attributes.
 * addAfter confirms with the user and passes the rows from the saved index to CreateDcIo.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc.table;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractTableAddFromDialog;
import jp.ne.melrodex.wedge.tool12.client.command.action.dialog.DmcDcDialog;
import jp.ne.melrodex.wedge.tool12.client.command.action.dialog.IListElementDialog;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerDataController;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.DmcDcRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.LogicalName;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.NameMasterAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.external.DmcDc;
import jp.ne.melrodex.wedge.tool12.common.external.Dmc;

public class TableAddFromDmcDc extends AbstractTableAddFromDialog {
  /**
   * Command 文字列と処理機能のコンストラクタ
   */
  public TableAddFromDmcDc() {
    putValue(Action.NAME, getResourceMessage("samc.table.TableAddFromDmcDc.001"));
    putValue("BUTTON_TEXT",
             getResourceMessage("samc.table.TableAddFromDmcDc.002"));
    putValue(Action.SHORT_DESCRIPTION,
             getResourceMessage("samc.table.TableAddFromDmcDc.003"));
  }

  /**
   * Start row of the insertion, saved by action so addAfter can find the new rows; -1 until set.
   */
  protected int addStartIndex = -1;

  public void action(ActionEvent ev) throws Exception {
    // Read before super.action, so the position reflects the table before anything is added.
    addStartIndex = getAddStartIndex();
    // 処理の呼び出し
    super.action(ev);
  }

  /**
   * Dialog用意します
   *
   * @return ダイヤログ
   */
  protected IListElementDialog getDialog() {
    return new DmcDcDialog();
  }

  /**
   * 処理で利用する内部名文字列の配列を返します
   */
  protected String[] getUpdateAttributeKeys() {
    // Four keys, in the same order as the four attributes returned by getRepalceAttribute.
    return new String[] { "DLCP_ID", "LOGICAL_NAME", "PHYSICAL_NAME", "CONNECTION_DB", };
  }

  /**
   * 指定の外部参照を作成します
   */
  protected IAttribute[] getRepalceAttribute(IElement sel) {
    DmcDcRef ref = (DmcDcRef) AttributeBuilder.getInstance().createAttribute(DmcDcRef.class);
    // Registers the selection with the Dmc singleton, and the reference holds the returned holder
    // rather than the selection itself.
    IExternalElement holder = Dmc.getInstance().add( (IExternalElement) sel);
    ref.setValue( (DmcDc) holder);

    LogicalName lName = (LogicalName) AttributeBuilder.getInstance().createAttribute(LogicalName.class);
    lName.setValue(sel.getLogicalName().getValue());
    PhysicalName pName = (PhysicalName) AttributeBuilder.getInstance().createAttribute(PhysicalName.class);
    pName.setValue(sel.getPhysicalName().getValue());

    // dmc_dc のTABLE_H_ID から dmc_table　を取得
    String tableid = ( (SimpleAttribute) ( (IElement) holder).getAttribute("TABLE_H_ID")).
        getValue();
    System.out.println("tableId=" + tableid);

    IExternalElement dmcTableHolder = Dmc.getInstance().get(tableid);

    // 更新属性 の init
    NameMasterAttribute connection_db = AttributeBuilder.getInstance().createNameMasterAttribute("CONNECTION_DB");

    // DBからテーブルの「コネクションDB」の取得
    if (dmcTableHolder == null) {
      Dmc.getInstance().reloadExternalTables();
      dmcTableHolder = Dmc.getInstance().get(tableid);

    }
    if (dmcTableHolder != null) {
      IAttribute ca = dmcTableHolder.getAttribute("CONNECTION_DB");
      if (ca != null) {
        connection_db.setValue( ( (SimpleAttribute) ca).getValue());
        System.out.println("ConnectionDb=" + ( (SimpleAttribute) ca).getValue());
      }
    }

    // union
    return new IAttribute[] {
      ref,        lName,        pName,        connection_db,
    };
  }

  /**
   * 一時テーブル作成処理のあとに起動されるメソッドです。
   * 確認後、追加したDCのIOを作成します。
   *
   */
  protected void addAfter(ListElement sel) throws Exception {
    super.addAfter(sel);
    // Any answer but Yes leaves the added rows in place and skips IO creation.
    if (JOptionPane.showConfirmDialog(getProgramManager().getMainFrame(),
                                      getResourceMessage(
        "samc.table.TableAddFromDmcDc.004"), "", JOptionPane.YES_NO_OPTION,
                                      JOptionPane.QUESTION_MESSAGE) !=
        JOptionPane.YES_OPTION) {
      return;
    }
    // 選択DC
    ServerDataController[] sds = new ServerDataController[sel.size()];
    // テーブル上の追加開始位置
    int count2 = addStartIndex;
    // Rows addStartIndex to addStartIndex + size - 1 are taken as the new ServerDataController
    // rows, one per picked item; e.g. start 3 with two items reads rows 3 and 4.
    for (int i = 0; i < sel.size(); i ++) {
      sds[i] = (ServerDataController)super.getTable().getElement().get(i + count2);
    }

    // CreateDcIo receives the manager, card, new rows, picked list and table, then runs with no
    // event.
    CreateDcIo io = new CreateDcIo();
    io.setProgramManager(getProgramManager());
    io.setCard(getCard());
    io.setSelectedElements(sds);
    io.setSelectedExternalList(sel);
    io.setTable(getTable());
    io.action(null);
  }

}
