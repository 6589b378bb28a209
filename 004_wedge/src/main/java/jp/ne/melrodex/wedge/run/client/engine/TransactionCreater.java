/*
 * Creates a Transaction from a CS_CTRAN record and registers it in manager.transactions under its
 * id. TranInRecordCreater and TranOutRecordCreater later look it up there by that id. setProperty
 * stores seven values by index. createComponent copies the id, the names, and the server
 * transaction, subroutine name and revision onto a new Transaction.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.data.Transaction;

/**
 * トランザクションクラス
 * <RecordDef> CS_CTRAN
 */
public final class TransactionCreater
    extends AbstractCreater {

  /**
   * トランザクションID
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
   * サブルーチン名
   */
  String sPName = null;

  /**
   * サブルーチンリビジョン
   */
  String sRev = null;

  /**
   * サブルーチントランザクション名
   */
  String sTranPName = null;

  /**
   * デフォルトチェックフラフ
   */
  String defaultCheck = null;

  /**
   * 定義タグの取得 CS_CTRANで固定
   */
  public ElementList getElementList(Element compoentnElement) {
    ElementList rt = compoentnElement.match("./record[@name=\"CS_CTRAN\"]");
    return rt;
  }

  /**
   * Transactionを生成し、Managerへ登録
   */
  public void createComponent() throws Throwable {

    // 生成と配置
    Transaction theTran = new Transaction(manager);
    theTran.setId(id);
    theTran.setPhysicalName(physicalName);
    theTran.setLogicalName(logicalName);
    // Only a defaultCheck of exactly "0" turns the check off; any other value, such as "1", leaves
    // the Transaction's own default. The field must be non-null here, since equals is called on
    // it.
    if (defaultCheck.equals(String.valueOf(0))) {
      theTran.setDefaultCheck(false);
    }
    theTran.setServerTran(sTranPName);
    theTran.setServerSubName(sPName);
    theTran.setServerSubRevision(sRev);

    manager.transactions.add(id, theTran);

  }

  /**
   * プロパティーをセット
   */
  public void setProperty(int _id, String _value) {
    // Indexes 0 to 6 map to id, logicalName, physicalName, sPName, sRev, sTranPName and
    // defaultCheck; others are ignored.
    switch ( _id ) {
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
        sPName = _value;
        break;
      case 4:
        sRev = _value;
        break;
      case 5:
        sTranPName = _value;
        break;
      case 6:
        defaultCheck = _value;
        break;
    }
  }

  public int getComponentType() {
    return 12;
  }

  /**
   * TerminateComponentインターフェースを実装
   * 保持している値を解放する
   */
  public void terminate() {
    id = null;
    logicalName = null;
    physicalName = null;
    sPName = null;
    sRev = null;
    sTranPName = null;
    defaultCheck = null;
    super.terminate();
  }

}
