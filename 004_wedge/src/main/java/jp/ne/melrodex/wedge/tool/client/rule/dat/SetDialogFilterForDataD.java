/*
 * Passes three INT filter parameters to setInputParameter, using the parent record's HID as the
 * value for ID.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractSetDialogFilter;

/**
 * <p>Description: dialogfilterﾙｰﾙｸﾗｽ</p>
 * 
 */

public class SetDialogFilterForDataD extends AbstractSetDialogFilter {
    
  //============================================================
  // method (public)
  //============================================================
  /**
   * @see jp.ne.melrodex.wedge.tool.client.Rule#execute()
   */
  public void execute() throws Exception {
    String in = "";
    try {

        String outputName = tablePanel.parentRecord.getObject("HID").getValue();
        // The four arrays line up by position, three entries each. ID takes the HID value with
        // table WEDGE_DAT_TABLE_H. HID and DATA_D_ID take the column references
        // WEDGE_DAT_TABLE_H.RECORD_H_ID and WEDGE_DAT_DATA_D.ID, each with table
        // WEDGE_DAT_RECORD_D.
        setInputParameter(new String[] {
          "ID",
          "HID",
          "DATA_D_ID"},
          new String[] {
          outputName,
          "WEDGE_DAT_TABLE_H.RECORD_H_ID",
          "WEDGE_DAT_DATA_D.ID"},
          new String[] {
          "INT",
          "INT",
          "INT"},
          new String[] {
          "WEDGE_DAT_TABLE_H",
          "WEDGE_DAT_RECORD_D",
          "WEDGE_DAT_RECORD_D"});


    } catch (Exception e) {
      // A failure is reported through Debug.printErr with the class and method name and is not
      // rethrown.
      Debug.printErr(e,
                       "SetDialogFilterForDataD",
                       "execute()",
                       "値の設定に失敗しました",
                       0);
    }
  }
}
