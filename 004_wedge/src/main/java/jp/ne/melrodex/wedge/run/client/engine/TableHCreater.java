/*
 * Finishes setting up a table component from a CS_TABLE_H record. setProperty stores twelve values
 * by index. createComponent takes the DefaultTable stored in manager.components under componentId
 * and applies the id, read-only state, row selection, row height and resize mode. It also turns
 * the menu flags into a list of enabled button codes plus per-action switches. It then initializes
 * the table and hands it to manager.addTable; a missing component is reported through
 * manager.setError and ends the method.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;

/**
 * TableHクラス
 * <RecordDef> CS_TABLE_H
 */
public final class TableHCreater extends AbstractCreater {

  /**
   * TABLE ID
   */
  String id = null;

  /**
   * 論理名
   */
  String logicalName = null;

  /**
   * 物理名
   */
  String physicalName = null;

  /**
   * コンポーネントのID
   */
  String componentId = null;

  /**
   * 読み取り専用
   */
  String readOnly = null;

  /**
   * 挿入可能か
   */
  String insertMenu = null;

  /**
   * コピー可能か
   */
  String copyMenu = null;

  /**
   * 削除可能か
   */
  String deleteMenu = null;

  /**
   * 移動可能か
   */
  String moveMenu = null;

  /**
   * 行単位反転表示
   */
  String rowReversal = null;

  /**
   * 行の高さ
   */
  String rowHeight = null;

  /**
   * 行リサイズモード
   */
  String rowSizeMode = null;

  /**
   * 定義タグの取得 CS_TABLE_Hで固定
   */
  public ElementList getElementList(Element compoentnElement) {
    ElementList rt = compoentnElement.match("./record[@name=\"CS_TABLE_H\"]");
    return rt;
  }

  /**
   * コンポーネント生成
   */
  public void createComponent() throws Throwable {
    // componentId must name a component already created and stored in manager.components.
    DefaultTable tb = (DefaultTable) manager.components.get(componentId);
    if (tb == null) {

      manager.setError("[TABLE] TableComponent NOT FOUND id[" + componentId + "]");
      return;
    }

    // ID配置
    tb.setTableId(id);

    // 読み取り専用属性
    tb.setReadOnly(readOnly);

    // 表ラウンドボタンボタン追加
    Vector enableButtons = new Vector();

    // 挿入ボタン
    if (insertMenu.equals("1")) {
      // A menu flag counts as on only when it is exactly "1". insertMenu, copyMenu, deleteMenu and
      // moveMenu must be non-null here, since equals is called on them. Insert also switches on
      // append.
      enableButtons.addElement("1");
      tb.isInsertEnabled = true;
      tb.isAppendEnabled = true;
    }

    // コピーボタン
    if (copyMenu.equals("1")) {
      enableButtons.addElement("2");
      tb.isCopyEnabled = true;
    }

    // 削除ボタン
    if (deleteMenu.equals("1")) {
      enableButtons.addElement("4");
      tb.isDeleteEnabled = true;
    }

    // 移動ボタン
    if (moveMenu.equals("1")) {
      enableButtons.addElement("3");
      tb.isMoveEnabled = true;
    }

    // 常に追加するボタン
    enableButtons.
        addElement("5");

    // Codes are appended in insert, copy, delete, move order, with "5" last in every case. For
    // example, insert and delete on gives ["1", "4", "5"], and all flags off gives ["5"].
    tb.setEnableButtons(enableButtons);

    // 反転表示
    tb.setRowSelected(rowReversal);

    // 行高
    tb.setRowHeght(rowHeight);

    // リサイズ
    tb.setResizeMode(rowSizeMode);

    // initialize runs after all settings are applied and before the table is handed to the
    // manager.
    tb.initialize();

    // TableComponentを作成し、Managerへ登録
    manager.addTable(tb);
    return;
  }

  /**
   * プロパティーをセット
   * @param _id        int
   * @param _value     String
   */
  public void setProperty(int _id, String _value) {
    // Indexes 0 to 11 map in order to id, logicalName, physicalName, componentId, readOnly, the
    // four menu flags, rowReversal, rowHeight and rowSizeMode; other indexes are ignored.
    switch (_id) {
      case 0:

        id = _value;
        break;
      case 1:
        logicalName = _value;
        break;
      case 2:
        physicalName = _value;
        break;
      case 3:
        componentId = _value;
        break;
      case 4:
        readOnly = _value;
        break;
      case 5:
        insertMenu = _value;
        break;
      case 6:
        copyMenu = _value;
        break;
      case 7:
        deleteMenu = _value;
        break;
      case 8:
        moveMenu = _value;
        break;
      case 9:
        rowReversal = _value;
        break;
      case 10:
        rowHeight = _value;
        break;
      case 11:
        rowSizeMode = _value;
        break;
    }
  }

  /**
   * Component Typeを返す
   * @return int
   */
  public int getComponentType() {
    return 11;
  }

  /**
   * TerminateComponentインターフェースを実装
   * 保持している値を解放する
   */
  public void terminate() {
    id = null;
    logicalName = null;
    physicalName = null;
    componentId = null;
    readOnly = null;
    insertMenu = null;
    copyMenu = null;
    deleteMenu = null;
    moveMenu = null;
    rowReversal = null;
    rowHeight = null;
    rowSizeMode = null;
    super.terminate();
  }

}
