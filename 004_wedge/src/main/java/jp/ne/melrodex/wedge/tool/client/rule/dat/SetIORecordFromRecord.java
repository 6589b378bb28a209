/*
 * Adds rows to a DLCP definition D table from a record the user picks in a dialog. executeBefore
 * must run first. It reads the rule definition: the dialog name, the add-record target and the
 * href from/to field pairs. execute then shows the dialog and puts the chosen ID into a single
 * WORK_RECORD_H row. It runs a transaction expected to fill WORK_RECORD_D, and for each D record
 * it adds a table row and copies the mapped fields into it. terminate clears all of this state.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelRule;

//----------------------------------------------------------
/**
 * 概要：ＤＬＣＰ定義Ｄに、レコード定義を追加します。
 * ダイアログ選択してきたレコードをプロモートし、そのＤレコードか
 * ら引数で定義されたフィールドとＤレコードとの値を作業用テーブル
 * へ登録します。
 */
//----------------------------------------------------------
public class SetIORecordFromRecord extends AbstractTablePanelRule {

  private String dialogName = null;

  private String recordHXml = "DAT_DLCP";

  private String recordHName = "WORK_RECORD_H";

  private String recordDXml = "DAT_DLCP";

  private String recordDName = "WORK_RECORD_D";

  private String getRecordDTran = "TRN_RULE_RECORD_D_SELECT2";

  WedgeRecord ioRecord = null; //入出力テーブルのレコード

  /**
   * Parallel arrays of the same length, where fromFieldNames[i] is copied into toFieldNames[i].
   */
  private String[] fromFieldNames;
  private String[] toFieldNames;

//----------------------------------------------------------
  /**
   * 概要：終了時に呼び出します。
   * 各フィールドにNullを代入
   *
   * @param なし
   * @return なし
   */
//----------------------------------------------------------
  public  void terminate() {
    // This also clears the record names and transaction name that had defaults, so those defaults
    // do not survive terminate.
    this.dialogName = null;
    this.recordHXml = null;
    this.recordHName = null;
    this.recordDXml = null;
    this.recordDName = null;
    this.getRecordDTran = null;
    this.ioRecord = null;
    this.fromFieldNames = null;
    this.toFieldNames = null;
  }

//----------------------------------------------------------
  /**
   * 概要：ルール実行前に呼び出される。
   * ルール定義を読み込みます。
   * [example]
   * <add dialog_name="..." />
   * <add-record xml="..." name="...">
   * <href from="..." to="..." />
   * </add-record>
   *
   * @param なし
   * @return なし
   */
//----------------------------------------------------------
  public void executeBefore() {
    try {
      // Any failure in this block is only printed, and the fields after the failing step keep the
      // values they had before.
      this.dialogName = definition.getElement("add").getProperty("dialog_name");

      Element iRecordE;
      String xml;
      String name;

      iRecordE = definition.getElement("add-record");
      xml = iRecordE.getProperty("xml");
      name = iRecordE.getProperty("name");
      this.ioRecord = pm.data.getObject(xml, name);

      Element[] clientFrom = iRecordE.getChilds("href");
      this.fromFieldNames = new String[clientFrom.length];
      this.toFieldNames = new String[clientFrom.length];
      for (int i = 0; i < clientFrom.length; i++) {
        this.fromFieldNames[i] = clientFrom[i].getProperty("from");
        this.toFieldNames[i] = clientFrom[i].getProperty("to");
        clientFrom[i] = null;
      }
      clientFrom = null;
      iRecordE = null;
      xml = name = null;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

//----------------------------------------------------------
  /**
   * 概要：ルールの実行メソッドです。
   *
   * @param なし
   * @return なし
   * @exception Exception
   */
//----------------------------------------------------------
  public void execute() throws Exception {
    // The dialog is given this rule's data manager before it runs.
    pm.desktop.getControlDialog().setDataManager(pm.data);

    WedgeObjectIterator selectedDialogName = null;

    WedgeRecord recordH = pm.data.getObject(this.recordHXml, this.recordHName);
    WedgeRecord recordD = pm.data.getObject(this.recordDXml, this.recordDName);

    int max = 0;
    WedgeDataRecord wd = null;
    try {
      //ダイアログ選択
      selectedDialogName = pm.desktop.getControlDialog().ExecuteDialog(this.dialogName);

      // A null result from the dialog skips all work and adds no rows.
      if (selectedDialogName != null) {

        recordH.clear();
        // H is cleared so that it holds exactly one row, and only the first selected record's ID
        // is used.
        recordH.append().getObject("ID").setValue(((WedgeDataRecord) selectedDialogName.firstObject()).getObject("ID").getValue());

        // The transaction counts as successful only when it returns "1". Any other result throws,
        // and because execute has no catch, the exception reaches the caller after the finally
        // block.
        if (pm.executeTransaction(this.getRecordDTran).equals("1")) {
        }
        else {
          throw new Exception(this.getRecordDTran + "の失敗");
        }

        //トランザクションで取得した各Ｄレコードから、定義で
        //指定された項目を取得し、定義に即した各フィールドへ値を格納す
        //る。
        max = recordD.getSize();
        for (int i = 0; i < max; i++) {
          // For example, max = 3 adds three rows and calls addAfter after rows 0 and 1 only. With
          // max = 0 no row is added.
          wd = this.copyWedgeDataRecord(tablePanel.addRow(), recordD.getObject(i), this.toFieldNames, this.fromFieldNames);
          //テーブルに通常の追加用書式を施す。
          tablePanel.pl.stdAddDataFormat(wd, tablePanel.parentRecord);
          // This compares against max, the number of D records fetched. It decides when
          // addAfter is called between added rows.
          if (i != max - 1) {
            tablePanel.pl.addAfter();
          }
        }
        wd = null;
      }
    }
    finally {
      selectedDialogName = null;
      recordH = recordD = null;
    }
  }

//----------------------------------------------------------
  /**
   * 概要：レコードをコピーする。
   *
   * @param toRecord 変更レコードが入る
   * @param fromRecord 値をとるレコード
   * @param toNames エレメントの名前
   * @param fromNames エレメントの名前
   * @return 変更レコードが入る
   */
//----------------------------------------------------------
private WedgeDataRecord copyWedgeDataRecord(
  WedgeDataRecord toRecord, WedgeDataRecord fromRecord, String[] toNames, String[] fromNames) {

  //各値のチェック
  if (toRecord == null) {
    // A null source or target record is logged and gives null. Null name arrays give null without
    // a log entry.
    log("copyWedgeDataRecord", "toRecordがNullです fromRecord is=" + fromRecord);
    return null;
  }
  if (fromRecord == null) {
    log("copyWedgeDataRecord", "toRecordがNullです fromRecord is=" + fromRecord);
    return null;
  }
  if (toNames == null || fromNames == null) {
    return null;
  }

  String objValue = "";
  WedgeData dObj = null;
  if (toNames != null) {
    // The loop runs over toNames and indexes fromNames at the same position, so fromNames must be
    // at least as long. A source field that is missing is skipped, and the target field keeps its
    // current value.
    for (int i = 0; i < toNames.length; i++) {
      dObj = fromRecord.getObject(fromNames[i]);
      if (dObj != null) {
        objValue = dObj.getValue();
        toRecord.getObject(toNames[i]).setValue(objValue);
      }
    }
  }
  dObj = null;
  objValue = "";
  return toRecord;
}
}
