/*
 * After the parent after-rule runs, this takes the H row (row 0 of the panel data) and reads its
 * SQL type. It defaults the consumer ID and name, titles the tables of the define-SQL card, and
 * sorts the DAT_DLCP_D rows into the SELECT, WHERE and ORDER records by TYPE. It then splits the
 * free SQL into DAT_DLCP_FREE_SQL rows and finally refreshes the card. Every step shares the one H
 * row and the card looked up for its SQL type. Any exception is printed and not passed on to the
 * caller.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.StringLibrary;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;

//----------------------------------------------------------
/**
 * 概要：ＤＬＣＰ定義のＤテーブルから、タイプ別のテーブルに値を
 * コピーする。
 * なおテーブルは、ＤＬＣＰＤ－Ｓｅｌｅｃｔ
 * テーブル、ＤＬＣＰＤ－Ｗｈｅｒｅテーブル、ＤＬＣＰＤ－Ｏｒ
 * ｄｅｒテーブルに対して値はコピーされる。
 */
//----------------------------------------------------------
public final class SetDlcpTables
  extends AbstractTablePanelAfterRule
  implements DatRuleConstant {

  /**
   * Set from the H row on each execute call and used only within that call.
   */
  private String sqlType;

//----------------------------------------------------------
  /**
   * 概要: 実行メソッド
   *
   * @パラメータ: なし
   *
   * @戻り値: なし
   *
   * @例外: Exception
   */
//----------------------------------------------------------
  public void execute() throws Exception {
    try {
      super.execute();
      WedgeDataRecord datRecordH = (WedgeDataRecord) tablePanel.getData().getObject(0);
      sqlType = DatCommon.getSqlType(datRecordH);
      //sqlカードを取得して初期化しておく
      BaseCard defineSqlCard = DatCommon.getDefineSqlCard(pm, sqlType);

      //------------------------------------------------------
      //ｺﾝｼｭｰﾏｰ ID と名前のセット
      //1：INSERT 2：UPDATE 3：DELETE 4：QUERY
      //------------------------------------------------------
      if (datRecordH.getObject("COMM_ID").getValue().equals("")) {
        if (sqlType.equals("1")) {
          datRecordH.getObject("COMM_ID").setValue("256");
          datRecordH.getObject("COMM_ID_PNAME").setValue("INSERT");
        }
        else if (sqlType.equals("2")) {
          datRecordH.getObject("COMM_ID").setValue("255");
          datRecordH.getObject("COMM_ID_PNAME").setValue("UPDATE");
        }
        else if (sqlType.equals("3")) {
          datRecordH.getObject("COMM_ID").setValue("257");
          datRecordH.getObject("COMM_ID_PNAME").setValue("DELETE");
        }
        else if (sqlType.equals("4")) {
          datRecordH.getObject("COMM_ID").setValue("258");
          datRecordH.getObject("COMM_ID_PNAME").setValue("QUERY");
        }
      }

      //----------------------------------------------------------
      //テーブルを示すタイトルにする
      //----------------------------------------------------------
      try {
        // The number of tables titled depends on the type: INSERT and DELETE use table 0, UPDATE
        // uses 0 and 1, and QUERY uses 0 to 2. A failure here is swallowed by the empty catch, so
        // a bad title never stops the row copy below.
        String tableName = datRecordH.getObject("TABLE_H_PNAME").getValue();
        if (sqlType.equals("1")) {
          defineSqlCard.getTable(0).setTitle(
            "INSERT  INTO  " + tableName);
        }
        else if (sqlType.equals("2")) {
          defineSqlCard.getTable(0).setTitle(
            "UPDATE   " + tableName);
          defineSqlCard.getTable(1).setTitle(
            "WHERE");
        }
        else if (sqlType.equals("3")) {
          defineSqlCard.getTable(0).setTitle(
            "DELETE  FROM  " + tableName
            + "   WHERE");
        }
        else if (sqlType.equals("4")) {
          defineSqlCard.getTable(0).setTitle(
            "SELECT");
          defineSqlCard.getTable(1).setTitle(
            "FROM   " + tableName
            + "   WHERE");
          defineSqlCard.getTable(2).setTitle(
            "ORDER   BY");
        }
      }
      catch (Exception e) {}

      //カードのクリア
      WedgeObjectIterator datDRecordIterator =
        tablePanel.pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_D").getObject();
      int dRecordSize = datDRecordIterator.size();
      WedgeDataRecord datDRecord;
      WedgeRecord dlcpDRecord;

      // The card is cleared before the D rows are copied, so it only shows what this call
      // produces.
      defineSqlCard.clear();

      // The size is fixed before the loop. The iterator is started with firstObject on the first
      // pass and advanced with nextObject afterwards.
      for (int i = 0; i < dRecordSize; i++) {
        if (i == 0) {
          datDRecord = (WedgeDataRecord) datDRecordIterator.firstObject();
        }
        else {
          datDRecord = (WedgeDataRecord) datDRecordIterator.nextObject();
        }
        String type = datDRecord.getObject("TYPE").getValue();
            dlcpDRecord = null;

        // TYPE 1 goes to SELECT, 2 to WHERE and 3 to ORDER. Each copy is appended as a new row,
        // and a row of any other type is skipped.
        if (type.equals("1")) {
          dlcpDRecord =
            tablePanel.pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_D_SELECT");
          WedgeRecord.copyData(datDRecord, dlcpDRecord.append());
        }
        else if (type.equals("2")) {
          dlcpDRecord =
            tablePanel.pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_D_WHERE");
          WedgeRecord.copyData(datDRecord, dlcpDRecord.append());
        }
        else if (type.equals("3")) {
          dlcpDRecord =
            tablePanel.pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_D_ORDER");
          WedgeRecord.copyData(datDRecord, dlcpDRecord.append());
        }
      }
      //------------------------------------------------------
      //freeSQLを編集させる
      //------------------------------------------------------
      String xmlName = "DAT_DLCP_HD";
      String recordName = "DAT_DLCP_FREE_SQL";
      WedgeDataRecord datRecord =
        (WedgeDataRecord) tablePanel.getData().getObject(0);
      // Both early returns leave the method before the card refresh.
      if (datRecord == null) {
        return;
      }
      //フリーＳＱＬ項目の選択
      WedgeData datItem = datRecord.getObject("FREE_SQL");
      if (datItem == null) {
        return;
      }
      String freeSQL = datItem.getValue();
      // An empty or null free SQL leaves DAT_DLCP_FREE_SQL as it was.
      if (freeSQL == null || freeSQL.equals("")) {
      }
      else {
        WedgeRecord dcFreeSQLRecord = pm.data.getObject(xmlName, recordName);
        if (datRecord == null) {
          return;
        }

        //改行マーク「`」で行に分割する
        Vector buff = new Vector();
        // The backtick marks a line break. For example, "SELECT *`FROM T" becomes two rows whose
        // STRING values are "SELECT *" and "FROM T", written after the record is cleared.
        String[] lines =
          StringLibrary.split(freeSQL, "`");
        for (int i = 0; i < lines.length; i++) {
          buff.add(lines[i]);
        }

        dcFreeSQLRecord =
          tablePanel.pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_FREE_SQL");
        dcFreeSQLRecord.clear();
        for (int i = 0; i < buff.size(); i++) {
          WedgeDataRecord tempRecord = dcFreeSQLRecord.append();
          tempRecord.getObject("STRING").setValue(buff.get(i).toString());
        }
        lines = null;
        buff = null;
      }
      datDRecord = null;
      dlcpDRecord = null;
      //------------------------------------------------------
      //カードをリフレッシュさせる
      //------------------------------------------------------
      if (Integer.parseInt(datRecord.getObject("ID").getValue()) > 0) {
        defineSqlCard.activate();
        defineSqlCard.refreshData(datRecordH);
      }
      datRecordH = null;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
