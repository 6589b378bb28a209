/*
 * Sets the same output names as SetDataDByRecord but uses TRN_RULE_RECORD_DUMMY_D_SELECT. It runs
 * the inherited execute without checking RECORD_H_ID and prints any exception instead of
 * rethrowing it.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.tool.client.rule.AbstractSetDataDByRecord;

/**
 * <p>Description: 選択されたﾚｺｰﾄﾞよりﾃｰﾌﾞﾙﾍｯﾀﾞｽｷｰﾏを設定します。</p>
 * 
 */
public class SetDataDCopyRecord extends AbstractSetDataDByRecord {
	
  /**
   * @see jp.ne.melrodex.wedge.tool.client.Rule#execute()
   */
  public void execute() throws Exception {
		try {
            outputXmlName = table.xmlName;
            outputRecordName = "DAT_RECORD_D";
            tranName = "TRN_RULE_RECORD_DUMMY_D_SELECT";
            super.execute();
		} catch (Exception e) {
		  e.printStackTrace();
		}
	}

}
