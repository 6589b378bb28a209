/*
 * Rebuilds the BAT_TRAN list from name data picked by the batch transaction type. The first
 * BAT_SUB record's BATCH_TRAN_TYPE_PNAME is used as a record name inside NAME. BAT_TRAN is
 * emptied, and each name record is then turned into a BAT_TRAN record by copy. When NAME holds no
 * such record, BAT_TRAN is left empty.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class TRANTYPEIsSetted extends AbstractClientRule {

  public void execute() throws Exception {
    WedgeRecord batSub = pm.data.getObject("BAT", "BAT_SUB");
    String tranType = batSub.firstObject()
                            .getObject("BATCH_TRAN_TYPE_PNAME").getValue();
    WedgeRecord nameData = pm.data.getObject("NAME", tranType);

    WedgeRecord tranData = pm.data.getObject("BAT", "BAT_TRAN");
    int tsize = tranData.getSize();
    // The size is taken before the loop, since each pass deletes the current first record and
    // shrinks the list. clear then empties whatever remains.
    for (int i = 0; i < tsize; i++) {
      tranData.delete(tranData.firstObject());
    }
    tranData.clear();

    if (nameData != null) {
      WedgeDataRecord nrecord = null;
      WedgeDataRecord targetRecord = null;

      // firstObject()にデータがある場合
      nrecord = nameData.firstObject();
      // A null first record means the name list is empty, so no BAT_TRAN records are added.
      if (nrecord != null) {
        // targetRecordの作成
        targetRecord = tranData.append();
        copy(nrecord, targetRecord);
        while (!nameData.atEnd()) {
          nrecord = nameData.nextObject();
          // targetRecordの作成
          targetRecord = tranData.append();
          copy(nrecord, targetRecord);
        }
      }
      nrecord = null;
      targetRecord = null;
    }
  }

  /**
   * Each target gets a fresh dummy ID. VALUE goes to BATCH_TRAN_PROC, and the names are written
   * both to the plain name fields and to the BATCH_TRAN_PROC_ fields. For example, VALUE 2 with
   * PHYSICAL_NAME P gives BATCH_TRAN_PROC 2 and BATCH_TRAN_PROC_PNAME P.
   */
  private void copy(WedgeDataRecord source, WedgeDataRecord target) {
    String value = null;
    String logicalName = null;
    String physicalName = null;

    value = source.getObject("VALUE").getValue();
    logicalName = source.getObject("LOGICAL_NAME").getValue();
    physicalName = source.getObject("PHYSICAL_NAME").getValue();

    String dummyId = pm.data.getDummyId();
    target.getObject("ID").setValue(dummyId);
    target.getObject("LOGICAL_NAME").setValue(logicalName);
    target.getObject("PHYSICAL_NAME").setValue(physicalName);
    target.getObject("BATCH_TRAN_PROC").setValue(value);
    target.getObject("BATCH_TRAN_PROC_PNAME").setValue(physicalName);
    target.getObject("BATCH_TRAN_PROC_LNAME").setValue(logicalName);

    value = null;
    logicalName = null;
    physicalName = null;
  };

  public void setObject(Object[] param) {
  };

  public Object[] getObject() {
    return null;
  };
}
