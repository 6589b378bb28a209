/*
 * Adds one BAT_DATA row to the "BAT" data, built from the row selected in the table. The selected
 * row first receives a new dummy BATCH_DATA_ID, and that ID and the other batch-data and item-type
 * fields are then copied into the new row.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractSynchroRule;

/**
 * バッチデータのDLCを追加する処理を行う。
 *
 */
public class AppendToData extends AbstractSynchroRule {
    /**
     * メインメソッド
     * 選択されたレコードからバッチデータのレコードにフィールドをコピー
     * する。
     *
     * @throws Exception 例外
     */
    public void execute() throws Exception {

        WedgeDataRecord record = table.getTable().getSelectedRecord();

        WedgeRecord record2 = null;
        WedgeDataRecord record3 = null;

        try{
            record2 = pm.data.getObject("BAT", "BAT_DATA");

            record3 = record2.append();
            // The selected row is written before the copy, so both rows end up with the same
            // generated ID. This links the table row to the BAT_DATA row it created.
            record.getObject("BATCH_DATA_ID").setValue(pm.data.getDummyId());

            record3.getObject("ID").setValue(
                                record.getObject("BATCH_DATA_ID").getValue());
            record3.getObject("PHYSICAL_NAME").
                            setValue(record.getObject("BATCH_DATA_PNAME").getValue());
            record3.getObject("LOGICAL_NAME").
                            setValue(record.getObject("BATCH_DATA_LNAME").getValue());
            record3.getObject("ITEM_TYPE").
                            setValue(record.getObject("ITEM_TYPE").getValue());
            record3.getObject("ITEM_TYPE_PNAME").
                            setValue(record.getObject("ITEM_TYPE_PNAME").getValue());
            record3.getObject("DATA_D_ID").
                            setValue(record.getObject("DATA_D_ID").getValue());
            record3.getObject("DATA_D_PNAME").
                            setValue(record.getObject("DATA_D_PNAME").getValue());
            record3.getObject("DATA_D_LNAME").
                            setValue(record.getObject("DATA_D_LNAME").getValue());

        }catch(Exception e){
            // If a field is missing, the error is printed and passed on to the caller. The appended
            // BAT_DATA row stays, possibly with only part of its fields set.
            e.printStackTrace();
            // The exception is rethrown after printing, so the caller sees the failure even though
            // the partly filled row was already appended.
            throw e;
        }finally{
            record = null;
            record2 = null;
            record3 = null;
        }
    }
}
