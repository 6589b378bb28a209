/*
 * Appends the selected row's ID as a new BAT_TREE/SELECT_ID record and logs the transfer. With no
 * selection it only logs, and exceptions are printed.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;

public class SubIDTransferToSelectID extends AbstractTablePanelAfterRule {

  @Override
  public void execute() throws Exception {
    String id = "";

    try {
      // 選択されているレコードのある場合
      WedgeDataRecord record = tablePanel.getTable().getSelectedRecord();

      if (record != null) {
        id = record.getObject("ID").getValue();

        // The ID is appended, not replaced, so each call adds another SELECT_ID record.
        WedgeRecord selectRecord = pm.data.getObject("BAT_TREE", "SELECT_ID");
        WedgeDataRecord sr = selectRecord.append();
        sr.getObject("ID").setValue(id);
        log(id + " \u2192 BAT_TREE::SELECT_ID.ID");
      }
      else {
        log("\u30c7\u30fc\u30bf\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
