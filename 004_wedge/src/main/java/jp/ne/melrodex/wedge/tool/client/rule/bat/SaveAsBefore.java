/*
 * Turns the first BAT_SUB record into an unsaved copy before a save-as. It sets ID to -1, appends
 * (Copy) to both names and resets REVISION to 1.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class SaveAsBefore extends AbstractClientRule {

  public void execute() throws Exception {
    WedgeData dataR = null;
    String orgName = null;

    try {
      // -1 is a negative ID, which RefreshBAT rejects as not yet saved.
      pm.data.getObject("BAT", "BAT_SUB").firstObject()
          .getObject("ID").setValue("-1");
      dataR = pm.data.getObject("BAT", "BAT_SUB").firstObject()
        .getObject("LOGICAL_NAME");
      orgName = dataR.getValue();
      // For example, BATCH1 becomes BATCH1(Copy). A null name becomes null(Copy), because Java
      // concatenation renders null as that text.
      dataR.setValue(orgName + "(Copy)");

      dataR = pm.data.getObject("BAT", "BAT_SUB").firstObject()
        .getObject("PHYSICAL_NAME");
      orgName = dataR.getValue();
      dataR.setValue(orgName + "(Copy)");

      pm.data.getObject("BAT", "BAT_SUB").firstObject()
          .getObject("REVISION").setValue("1");
    } finally {
      dataR = null;
      orgName = null;
    }

  }

  public void setObject(Object[] param) {
  }

  public Object[] getObject() {
    return null;
  }
}
