/*
 * Builds CS_CTRAN_OUT_RECORD entries with the lookups inherited from TranInRecordCreater. It
 * attaches the found item to the Transaction as an output record under the item's physical name,
 * rather than as an input record.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.data.Transaction;

/**
 * トランザクション出力レコードクラス
 * <RecordDef> CS_CTRAN_OUT_RECORD
 */
public final class TranOutRecordCreater
    extends TranInRecordCreater {

  /**
   * 定義タグの取得 CS_CTRAN_OUT_RECORDで固定
   */
  public ElementList getElementList(Element compoentnElement) {
    // Selects only records named CS_CTRAN_OUT_RECORD.
    ElementList rt = compoentnElement.match("./record[@name=\"CS_CTRAN_OUT_RECORD\"]");
    return rt;
  }

  /**
   * @param theTran Transaction
   * @param physicalName String
   * @param theItem Item
   * オーバーライドしています。
   */
  protected void addTranRecord(Transaction theTran, String physicalName,
                               Item theItem) {

    theTran.addOutputRecord(theItem.getPhysicalName(), theItem);

  }
}
