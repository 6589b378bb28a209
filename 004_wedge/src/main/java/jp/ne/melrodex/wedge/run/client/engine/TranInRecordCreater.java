/*
 * Attaches an item to a Transaction as an input record, driven by a CS_CTRAN_IN_RECORD record.
 * setProperty stores the transaction id, record id and item id. createComponent looks up the
 * Transaction in manager.transactions, which TransactionCreater fills, and the Item in
 * manager.items. It then passes the item to addTranRecord, keyed by its physical name.
 * TranOutRecordCreater overrides only addTranRecord and the record name, and builds output records
 * the same way.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.data.Transaction;

/**
 * トランザクション入力レコードクラス
 * <RecordDef> CS_CTRAN_IN_RECORD
 */
public class TranInRecordCreater extends AbstractCreater {

  /**
   * トランザクション・コンポーネントID
   */
  String ctranId = null;

  /**
   * ID
   */
  String id = null;

  /**
   * アイテムID
   */
  String itemId = null;

  /**
   * 定義タグの取得 CS_CTRAN_IN_RECORDで固定
   */
  public ElementList getElementList(Element compoentnElement) {
    ElementList rt = compoentnElement.match("./record[@name=\"CS_CTRAN_IN_RECORD\"]");
    return rt;
  }

  /**
   * <CtranInputRecord>を生成 同時に関連付きの<Ctran>を検索して、結び付けを行う
   * 検索に失敗すると中身の無いコンポーネントとなる
   */
  public void createComponent() throws Throwable {
    Transaction theTran = (Transaction) manager.transactions.get(ctranId);
    // A missing transaction returns without any message, while a missing item below is logged with
    // the record id.
    if (theTran == null) {
      return;
    }

    // フィールド構成要素追加
    Item theItem = (Item) manager.items.get(itemId);
    if (theItem == null) {
      System.out.println("Itemがありませんでした。ID="+id);
    }
    else {
      addTranRecord(theTran, theItem.getPhysicalName(), theItem);
    }
  }

  /**
   * @param theTran Transaction
   * @param physicalName String
   * @param theItem Item
   */
  protected void addTranRecord(Transaction theTran, String physicalName,
                               Item theItem) {
    theTran.addInputRecord(theItem.getPhysicalName(), theItem);
  }

  /**
   * 親のTransactionのID受け渡し
   */
  public void setProperty(int _id, String _value) {
    // Index 0 is the transaction id, 1 the record id and 2 the item id; others are ignored.
    switch ( _id ) {
      case 0:
        ctranId = _value;
        break;
      case 1:
        id = _value;
        break;
      case 2:
        itemId = _value;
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
    ctranId = null;
      id = null;
      itemId = null;
    super.terminate();
  }

}
