/*
 * Adds call-transaction rows to a detail table from an external transaction dialog, then
 * optionally builds their IO. action saves the add start index before the inherited dialog flow
 * runs. getRepalceAttribute registers each picked transaction with the Amc singleton and copies
 * its STRAN names into logical and physical name attributes. addAfter confirms with the user and
 * passes the new rows, read from the saved index, to CreateCallTranIo.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc.table;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractTableAddFromDialog;
import jp.ne.melrodex.wedge.tool12.client.command.action.dialog.ExternalTransactionDialog;
import jp.ne.melrodex.wedge.tool12.client.command.action.dialog.IListElementDialog;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.common.element.CallTransaction;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ExternalTransactionRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.LogicalName;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalTransaction;
import jp.ne.melrodex.wedge.tool12.common.external.Amc;

public class TableAddFromExternalTransaction extends AbstractTableAddFromDialog {
  /**
   * Command 文字列と処理機能のコンストラクタ
   */
  public TableAddFromExternalTransaction() {
    putValue(Action.NAME,
             getResourceMessage("samc.table.TableAddFromExternalTransaction.001"));
    putValue("BUTTON_TEXT",
             getResourceMessage("samc.table.TableAddFromExternalTransaction.002"));
    putValue(Action.SHORT_DESCRIPTION,
             getResourceMessage("samc.table.TableAddFromExternalTransaction.003"));
  }

  /**
   * Start row of the insertion, saved by action for addAfter; -1 until set.
   */
  protected int addStartIndex = -1;

  public void action(ActionEvent ev) throws Exception {
    addStartIndex = getAddStartIndex();
    super.action(ev);
  }

  /**
   * Dialog用意します
   * @return ダイヤログ
   */
  protected IListElementDialog getDialog() {
    return new ExternalTransactionDialog();
  }

  /**
   * 処理で利用する内部名文字列の配列を返します
   */
  protected String[] getUpdateAttributeKeys(){
    // Three keys paired in order with the reference and the two name attributes built by
    // getRepalceAttribute.
    return new String[]{"CALL_STRAN_PNAME",
            "LOGICAL_NAME",
            "PHYSICAL_NAME", };
  }

  /**
   * 指定の外部参照を作成します
   */
  protected IAttribute[] getRepalceAttribute(IElement sel){
    ExternalTransactionRef ref =
        (ExternalTransactionRef)AttributeBuilder.getInstance().
        createAttribute(ExternalTransactionRef.class);
    // The reference holds what Amc returns from addTransaction, not the dialog's element.
    ref.setValue(Amc.getInstance().addTransaction((ExternalTransaction)sel));

    LogicalName lName = (LogicalName)AttributeBuilder.getInstance().
                                                    createAttribute(LogicalName.class);
    // STRAN_LNAME and STRAN_PNAME on the selected element supply the logical and physical names;
    // each cast expects a String value.
    lName.setValue((String)sel.getAttribute("STRAN_LNAME").getValue());
    PhysicalName pName = (PhysicalName)AttributeBuilder.getInstance().
                                                        createAttribute(PhysicalName.class);
    pName.setValue((String)sel.getAttribute("STRAN_PNAME").getValue());
    return new IAttribute[]{ref, lName, pName};
  }

  /**
   * 一時テーブル作成処理のあとに起動されるメソッドです。
   * 確認後、追加した呼び出しトランザクションのIOを作成します。
   *
   */
  protected void addAfter(ListElement sel) throws Exception{
    super.addAfter(sel);
    // Declining leaves the added rows in place and skips IO creation.
    if (JOptionPane.showConfirmDialog(
        getProgramManager().getMainFrame(),
        getResourceMessage("samc.table.TableAddFromExternalTransaction.004"),
        "",
        JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
      return;
    }

    CallTransaction[] ctc = new CallTransaction[sel.size()];
    int count2 = addStartIndex;
    // A negative start index, such as the initial -1, is treated as 0, so rows are read from the
    // top of the table.
    if (count2 < 0) count2 = 0;
    // Row i + count2 is taken as the CallTransaction for the i-th picked item; e.g. start 2 with
    // three items reads rows 2, 3 and 4.
    for (int i = 0; i < sel.size(); i ++) {
      ctc[i] = (CallTransaction)super.getTable(). getElement().get(i + count2);
    }

    CreateCallTranIo io = new CreateCallTranIo();
    io.setProgramManager(getProgramManager());
    io.setCard(getCard());
    io.setSelectedElements(ctc);
    io.setSelectedExternalList(sel);
    io.setTable(getTable());
    io.action(null);
  }

}
