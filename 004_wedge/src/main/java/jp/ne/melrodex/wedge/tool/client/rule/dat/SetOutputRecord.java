/*
 * Sets up the parent record-copy rule for the output side. It finds the IO record card for the SQL
 * type of row 0 and targets DAT_DLCP_OUTPUT_RECORD with the output-select transaction and table 1
 * of that card. It clears the output record and activates the table, then delegates to the parent,
 * and any exception is only printed.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractSetDataDByRecord;

//----------------------------------------------------------
/**
 * 概要：出力に設定されているレコード情報をセットする
 */
//----------------------------------------------------------
public class SetOutputRecord
  extends AbstractSetDataDByRecord {
  
//----------------------------------------------------------
  /**
   * 概要：ルールの実行メソッドです。
   *
   * @param  なし
   * @return なし
   * @exception  Exception
   */
//----------------------------------------------------------
  public void execute() throws Exception {
    try {
      String sqlType = DatCommon.getSqlType((WedgeDataRecord) this.table.getData().getObject(0));
      BaseCard outputCard
        = DatCommon.getIORecordCard(this.pm, sqlType);
      this.outputXmlName = this.table.xmlName;
      this.outputRecordName = "DAT_DLCP_OUTPUT_RECORD";
      this.tranName = "TRN_RULE_DLCP_OUT_RECORD_SELECT";
      // The output side reads table 1 of the same card that the input rule reads table 0 from.
      this.hrefTable = outputCard.getTable(1);
      //DTableから対象指定
      pm.data.getObject(this.outputXmlName,this.outputRecordName).clear();
      table.activate();
      //Ｄをコピーするためのトランザクションを呼び出す
      super.execute();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
