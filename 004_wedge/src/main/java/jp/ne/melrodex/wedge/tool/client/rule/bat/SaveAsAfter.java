/*
 * Runs after a save-as to add the copied batch to the tree. The ID comes from the first
 * BAT_TREE/TRAN_ID record, and both names from the first BAT/BAT_SUB record. These go into a new
 * BAT_TREE/BAT_SUB_TREE record with revision 1. The active tree panel is then refreshed and the
 * new node is selected by that ID. Exceptions propagate; the finally block only clears locals.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class SaveAsAfter extends AbstractClientRule {

  public void execute() throws Exception {
    String id = null;
    String logicalName = null;
    String physicalName = null;
    WedgeDataRecord record = null;

    try {
      id = pm.data.getObject("BAT_TREE", "TRAN_ID").firstObject()
          .getObject("ID").getValue();
      
      logicalName = pm.data.getObject("BAT", "BAT_SUB").firstObject()
          .getObject("LOGICAL_NAME").getValue();
      
      physicalName = pm.data.getObject("BAT", "BAT_SUB").firstObject()
          .getObject("PHYSICAL_NAME").getValue();

      record = pm.data.getObject("BAT_TREE", "BAT_SUB_TREE").append();
      record.getObject("ID").setValue(id);
      record.getObject("LOGICAL_NAME").setValue(logicalName);
      record.getObject("PHYSICAL_NAME").setValue(physicalName);
      // A save-as copy starts at revision 1, the same value SaveAsBefore writes into BAT_SUB.
      record.getObject("REVISION").setValue("1");

      // ツリーの表示をリフレッシュ
      pm.mainPanel.left.getActiveTreePanel().refresh();
      // Selection is done after the refresh, once the appended record is part of the tree data.
      pm.mainPanel.left.getActiveTreePanel().setSelectedNode(id);
    } finally {
      id = null;
      logicalName = null;
      physicalName = null;
      record = null;
    }
  }

  public void setObject(Object[] param) {
  }

  public Object[] getObject() {
    return null;
  }
}
