/*
 * Fills in outputXmlName, outputRecordName and tranName, pointing at DAT_RECORD_D and
 * TRN_RULE_RECORD_D_SELECT, before running the inherited execute. When the header has no
 * RECORD_H_ID it first clears DAT_TABLE_D.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractSetDataDByRecord;

/**
 * <p>Title: 選択されたﾚｺｰﾄﾞよりﾃｰﾌﾞﾙﾍｯﾀﾞｽｷｰﾏを設定します。</p>
 * <p>Description: 選択されたﾚｺｰﾄﾞよりﾃｰﾌﾞﾙﾍｯﾀﾞｽｷｰﾏを設定します。</p>
 * 
 */
public class SetDataDByRecord extends AbstractSetDataDByRecord {
	
  /**
   * @see jp.ne.melrodex.wedge.tool.client.Rule#execute()
   */
  public void execute() throws Exception {
		try {
            outputXmlName = table.xmlName;
            outputRecordName = "DAT_RECORD_D";
            tranName = "TRN_RULE_RECORD_D_SELECT";

            // equals is called on the RECORD_H_ID value, so a null value throws and ends in the
            // catch below.
            if(pm.data.getObject(
					"DAT_TABLE_HD", "DAT_TABLE_H").
                firstObject().getObject("RECORD_H_ID").getValue().equals("")){
                System.out.println("Record is not setted!");
            
                /**
                 * テーブル詳細スキーマをクリアする。
                 */
                WedgeRecord tableD = 
					pm.data.getObject(
						"DAT_TABLE_HD",
						"DAT_TABLE_D");
				tableD.clear();
                
            }
            // super.execute runs in both cases, including right after the clear. Any exception is
            // printed and not rethrown.
            super.execute();
		} catch (Exception e) {
		  e.printStackTrace();
		}
	}

}
