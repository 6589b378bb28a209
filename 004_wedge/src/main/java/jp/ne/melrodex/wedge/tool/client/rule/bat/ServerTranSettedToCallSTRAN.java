/*
 * Runs after a server transaction is set on a table row and expands that transaction's items into
 * batch data. It reads the row's ID and names. For every record in CALL_STRAN/CALL_STRAN_IN and
 * CALL_STRAN_OUT it appends a BAT_DATA record, plus an IN or OUT IO record that links to it and to
 * the called transaction. Afterwards the first two tables of card_CALL_STRAN_IO are refreshed
 * against the panel's selected record. Exceptions are printed, not rethrown.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;

public class ServerTranSettedToCallSTRAN extends AbstractTablePanelAfterRule {

  @Override
  public void execute() {
    try {
      String stranId   = dataRecord.getObject("STRAN_ID").getValue();
      String getRanId   = dataRecord.getObject("ID").getValue();
      String getRanName = dataRecord.getObject("PHYSICAL_NAME").getValue();
      String getRanLname = dataRecord.getObject("LOGICAL_NAME").getValue();

      pm.data.getObject("CALL_STRAN", "CALL_STRAN");

      WedgeRecord callInItem = pm.data.getObject("CALL_STRAN", "CALL_STRAN_IN");
      WedgeRecord callOutItem = pm.data.getObject("CALL_STRAN", "CALL_STRAN_OUT");

      // The copy runs before the redraw, so the refreshed tables see the records just appended.
      copyToInOutRecord(callInItem, callOutItem, getRanId, getRanName, getRanLname);

      //入出力アイテムの転送
      tablePanel.getParentCard();
      WedgeDataRecord data = tablePanel.getTable().getSelectedRecord();

      //入出力テーブルの再表示
      BaseCard cardCall = (BaseCard)pm.component.get("card_CALL_STRAN_IO");
      // Exactly indexes 0 and 1 are refreshed. A card with fewer tables raises an index exception,
      // which the catch below prints.
      for (int i = 0; i < 2; i++) {
        cardCall.tables[i].refreshData(data);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  };

  /**
   * Inputs go to BAT_CALL_STRAN_IN_RECORD and outputs to BAT_CALL_STRAN_OUT_RECORD, but both share
   * BAT_DATA. Each item yields one BAT_DATA record and one IO record. For example, 2 inputs and 3
   * outputs append 5 BAT_DATA records, 2 IN records and 3 OUT records.
   */
  private void copyToInOutRecord(WedgeRecord inItem, WedgeRecord outItem,
                                 String getRanId,
                                 String getRanName,
                                 String getRanLname) {
    WedgeRecord inIoItem = pm.data.getObject("BAT", "BAT_CALL_STRAN_IN_RECORD");
    WedgeRecord OutIoItem = pm.data.getObject("BAT", "BAT_CALL_STRAN_OUT_RECORD");
    WedgeRecord batchDataItem = pm.data.getObject("BAT", "BAT_DATA");

    WedgeRecord ioItem = null;

    WedgeDataRecord batchData = null;
    WedgeDataRecord ioItemData = null;

    //入力テーブルへの設定
    String batchId = null;
    // A null first record is the empty case, and nothing is added. Otherwise nextObject is called
    // until atEnd, so every record is handled.
    ioItemData = inItem.firstObject();
    if (ioItemData != null) {
      batchId = addToItem(batchDataItem, ioItemData);
      addToInOutRecord(inIoItem, ioItemData, batchId, getRanId, getRanName, getRanLname);

      while (!inItem.atEnd()) {
        ioItemData = inItem.nextObject();
        // アイテムの書き出し
        batchId = addToItem(batchDataItem, ioItemData);

        // 入出力レコードへの追加。
        addToInOutRecord(inIoItem, ioItemData, batchId, getRanId, getRanName, getRanLname);
      }
    }

    //出力テーブルへの設定
    ioItemData = outItem.firstObject();
    // Same walk for the output items, appending to the OUT record set.
    if (ioItemData != null) {
      batchId = addToItem(batchDataItem, ioItemData);
      addToInOutRecord(OutIoItem, ioItemData, batchId, getRanId, getRanName, getRanLname);

      while (!outItem.atEnd()) {
        ioItemData = outItem.nextObject();
        batchId = addToItem(batchDataItem, ioItemData);
        addToInOutRecord(OutIoItem, ioItemData, batchId, getRanId, getRanName, getRanLname);
      }
    }
  }

  /**
   * The names come from the item's SERVERDATA_PNAME and SERVERDATA_LNAME. The data definition and
   * item type fields are copied unchanged. It returns the new dummy ID so the IO record can point
   * back to this BAT_DATA record.
   */
  private String addToItem(WedgeRecord batchDataRecord, WedgeDataRecord ioItemData) {
    String dataID = pm.data.getDummyId();
    WedgeDataRecord batchData = batchDataRecord.append();
    batchData.getObject("ID").setValue(dataID);
    batchData.getObject("PHYSICAL_NAME").setValue(ioItemData.getObject("SERVERDATA_PNAME").getValue());
    batchData.getObject("LOGICAL_NAME").setValue(ioItemData.getObject("SERVERDATA_LNAME").getValue());

    //参照データ定義
    batchData.getObject("DATA_D_ID").setValue(ioItemData.getObject("DATA_D_ID").getValue());
    batchData.getObject("DATA_D_PNAME").setValue(ioItemData.getObject("DATA_D_PNAME").getValue());
    batchData.getObject("DATA_D_LNAME").setValue(ioItemData.getObject("DATA_D_LNAME").getValue());

    /**
     * アイテムタイプ
     * テキスト・単一行
     * テキスト編集可能
     * リストボックス・ボックスキー用集合
     * リストボックス・名称あり集合
     */
    batchData.getObject("ITEM_TYPE").setValue(ioItemData.getObject("ITEM_TYPE").getValue());
    batchData.getObject("ITEM_TYPE_PNAME").setValue(ioItemData.getObject("ITEM_TYPE_PNAME").getValue());

    return dataID;
  }

  /**
   * A second getDummyId call supplies this record's own ID, while dataID is stored as
   * BATCH_DATA_ID. The called transaction's ID and names are stamped on every IO record.
   */
  private void addToInOutRecord(WedgeRecord ioItem,
                                WedgeDataRecord ioItemData,
                                String dataID,
                                String getRanId,
                                String getRanName,
                                String getRanLname) {

    String ioID = pm.data.getDummyId();
    WedgeDataRecord ioItemRecord = ioItem.append();
    ioItemRecord.getObject("ID").setValue(ioID);
    ioItemRecord.getObject("BATCH_DATA_ID").setValue(dataID);
    ioItemRecord.getObject("BATCH_DATA_PNAME").setValue(ioItemData.getObject("SERVERDATA_PNAME").getValue());
    ioItemRecord.getObject("BATCH_DATA_LNAME").setValue(ioItemData.getObject("SERVERDATA_LNAME").getValue());

    //参照データ定義
    ioItemRecord.getObject("DATA_D_ID").setValue(ioItemData.getObject("DATA_D_ID").getValue());
    ioItemRecord.getObject("DATA_D_PNAME").setValue(ioItemData.getObject("DATA_D_PNAME").getValue());
    ioItemRecord.getObject("DATA_D_LNAME").setValue(ioItemData.getObject("DATA_D_LNAME").getValue());

    //アイテムタイプ
    ioItemRecord.getObject("ITEM_TYPE").setValue(ioItemData.getObject("ITEM_TYPE").getValue());
    ioItemRecord.getObject("ITEM_TYPE_PNAME").setValue(ioItemData.getObject("ITEM_TYPE_PNAME").getValue());

    ioItemRecord.getObject("CALL_STRAN_ID").setValue(getRanId);
    ioItemRecord.getObject("CALL_STRAN_PNAME").setValue(getRanName);
    ioItemRecord.getObject("CALL_STRAN_LNAME").setValue(getRanLname);
  }
}
