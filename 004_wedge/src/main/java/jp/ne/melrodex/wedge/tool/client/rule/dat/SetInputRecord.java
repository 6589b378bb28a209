/*
 * Sets up the parent record-copy rule for the input side. It finds the IO record card for the SQL
 * type of row 0 and targets DAT_DLCP_INPUT_RECORD with the input-select transaction and table 0 of
 * that card. It clears the output record and activates the table, then delegates to the parent,
 * and any exception is only printed.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractSetDataDByRecord;

//----------------------------------------------------------
/**
 * 概要：入力に設定されているレコード情報をセットする
 */
//----------------------------------------------------------
public class SetInputRecord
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
      BaseCard inputCard 
        = DatCommon.getIORecordCard(this.pm, sqlType);
      this.outputXmlName = this.table.xmlName;
      this.outputRecordName = "DAT_DLCP_INPUT_RECORD";
      this.tranName = "TRN_RULE_DLCP_IN_RECORD_SELECT";
      // The input side reads table 0 of the IO card, and the output rule reads table 1.
      this.hrefTable = inputCard.getTable(0);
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
