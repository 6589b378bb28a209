/*
 * Adds table rows built from a record chosen in a dialog. executeBefore reads the rule definition:
 * the dialog name, the target record and pairs of from/to field names. execute shows the dialog
 * and writes the chosen ID into the BAT_WORK header. It then runs TRN_RULE_RECORD_D_SELECT and
 * adds one row per detail record, copying the mapped fields. executeBefore must run first: without
 * it the field arrays stay null, copyWedgeDataRecord returns null, and stdAddDataFormat receives
 * that null.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelRule;

public class SetIORecordFromRecord extends AbstractTablePanelRule {
  /**
   * The header and detail locations default to BAT_WORK's WORK_RECORD_H and WORK_RECORD_D, and
   * executeBefore never changes them. dialogName, ioRecord and the field arrays are set only in
   * executeBefore.
   */
  private String dialogName       = null;
  private String recordHXml       = "BAT_WORK";
  private String recordHName      = "WORK_RECORD_H";
  private String recordDXml       = "BAT_WORK";
  private String recordDName      = "WORK_RECORD_D";
  private String getRecordDTran   = "TRN_RULE_RECORD_D_SELECT";
  WedgeRecord    ioRecord         = null;
  private       String[] fromFieldNames = null;
  private       String[] toFieldNames   = null;

  /**
   * Nulls every field, including the default record locations, which executeBefore does not
   * restore.
   */
  public void terminate() {
    dialogName = null;
    recordHXml = null;
    recordHName = null;
    recordDXml  = null;
    recordDName = null;
    getRecordDTran = null;
    ioRecord = null;
    fromFieldNames = null;
    toFieldNames = null;
  }

  public void executeBefore() {
    Element ioDef = null;
    String xml = null;
    String recordName = null;
    Element[] childs = null;

    try {
      //ダイアログ名の取得
      dialogName = definition.getElement("add").getProperty("dialog_name");

      //追加するレコードの取得
      ioDef = definition.getElement("add-record");
      xml = ioDef.getProperty("xml");
      recordName = ioDef.getProperty("name");
      ioRecord = pm.data.getObject(xml, recordName);

      //転送フィールドの取得
      childs = ioDef.getChilds("href");
      // Both arrays take the href count and are filled pairwise, so fromFieldNames[i] feeds
      // toFieldNames[i]. For example, from=A to=B gives {A} and {B}.
      fromFieldNames = new String[childs.length];
      toFieldNames = new String[childs.length];
      for (int i = 0; i < childs.length; i++) {
        fromFieldNames[i] = childs[i].getProperty("from");
        toFieldNames[i] = childs[i].getProperty("to");
        childs[i] = null;
      }
    } catch (Exception e) {
      // A malformed definition is only printed. Fields set before the failure keep their new
      // values.
      e.printStackTrace();
    } finally {
      xml = null;
      recordName = null;
      ioDef = null;
      childs = null;
    }
  }

  public void execute() throws Exception {
    pm.desktop.getControlDialog().setDataManager(pm.data);
    WedgeRecord recordH = null;
    WedgeRecord recordD = null;
    recordH = pm.data.getObject(recordHXml, recordHName);
    recordD = pm.data.getObject(recordDXml, recordDName);
    WedgeDataRecord rData = null;
    WedgeObjectIterator dataSet = null;
    WedgeDataRecord data = null;

    try {
      //アイテム選択ダイアログを表示
      dataSet = pm.desktop.getControlDialog()
                                             .ExecuteDialog(dialogName);

      // A null dialog result skips all work, and the header record is left untouched.
      if (dataSet != null) {
        //ヘッダレコードのクリア
        recordH.clear();
        //リクエストレコードの作成
        rData = recordH.append();
        // Only the first returned record's ID goes into the new header record, which is the key
        // for the detail transaction.
        rData.getObject("ID").setValue( ((WedgeDataRecord)dataSet.firstObject()).getObject("ID").getValue() );
        //詳細レコードの取得
        if (!pm.executeTransaction(getRecordDTran).equals("1")) {
          throw new Exception(getRecordDTran + "\u306e\u5931\u6557");
        }

        //IORecordへの転送
        for (int i = 0; i < recordD.getSize(); i++) {
          data = copyWedgeDataRecord(tablePanel.addRow(),
                                     recordD.getObject(i),
                                     this.toFieldNames,
                                     this.fromFieldNames);

          // Each row is formatted against the panel's parent record. addAfter runs only between
          // rows, so 3 detail records give 3 addRow calls and 2 addAfter calls.
          tablePanel.pl.stdAddDataFormat(data, tablePanel.parentRecord);

          //最後の行以外の場合
          if (i != recordD.getSize() - 1)
            tablePanel.pl.addAfter();
        }
      }
    } finally {
      recordH = null;
      recordD = null;
      rData = null;
      dataSet = null;
      data = null;
    }
  }

  /**
   * Copies fromFName[i] of the source into toFName[i] of the target for each index of toFName, so
   * fromFName needs at least that many entries. A missing source field is skipped, but a missing
   * target field throws a RuntimeException carrying TCD0001 and the field name. Null records
   * throw, null name arrays return null, and otherwise the filled target is returned.
   */
  private WedgeDataRecord copyWedgeDataRecord(WedgeDataRecord toRecord, WedgeDataRecord fromRecord, String[] toFName, String[] fromFName) {
    String value = "";
    WedgeData fdata = null;

    if (toRecord == null || fromRecord == null) {
      throw new RuntimeException("SetIORecordFromRecord.copyWedgeDataRecord(): toRecord is Null. fromRecord is=" + fromRecord);
      } else if (toFName == null || fromFName == null) {
        return null;
      } else {
        try {
          if (toFName != null) {
            for (int i = 0; i < toFName.length; i++) {
              // WedgeDataの取得
              fdata = fromRecord.getObject(fromFName[i]);

              // Nullの場合はスキップ
              if (fdata == null) {
                continue;
              }

              // ターゲットの存在をチェック
              if (toRecord.getObject(toFName[i]) == null) {
                throw new RuntimeException(WedgeMessage.getToolClientMessage("TCD0001") + " - " + toFName[i]);
              }
              toRecord.getObject(toFName[i]).setValue(fdata.getValue());
            }

            return toRecord;
          }
          else {
            return toRecord;
          }
        }
        finally {
          // ローカル変数の解放
          value = null;
          fdata = null;
        }
      }

  }

}
