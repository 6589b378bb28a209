/*
 * Adds the table panel's selected row to the primary, foreign and index key trees under DAT_TABLE.
 * Only the primary key tree is searched for the row's ID. When nothing matches, a new entry
 * copying ID, PHYSICAL_NAME and LOGICAL_NAME is appended to all three trees, with CLASS set to
 * PKEY, FKEY or IKEY.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;

public class SaveAfterTable extends AbstractTablePanelAfterRule {
    /**
     * CLASS values written into the new key entries: 1 for the primary key tree, 2 for the foreign
     * and 3 for the index key tree.
     */
    private static final String PKEY = "1";
    private static final String FKEY = "2";
    private static final String IKEY = "3";
    /**
     * @see jp.ne.melrodex.wedge.tool.client.Rule#execute()
     */
    public void execute() throws Exception {
        WedgeDataRecord wedgeRecord = null;
        WedgeRecord pkeyRecord =
            pm.data.getObject(
                "DAT_TABLE",
                "DAT_TABLE_PKEY_TREE");
        WedgeRecord fkeyRecord =
            pm.data.getObject(
                "DAT_TABLE",
                "DAT_TABLE_FKEY_TREE");
        WedgeRecord ikeyRecord =
            pm.data.getObject(
                "DAT_TABLE",
                "DAT_TABLE_IKEY_TREE");
        WedgeDataRecord selectRecord =
            tablePanel.getTable().getSelectedRecord();
            
            
        boolean isNew = true;
        int i;
        int size = pkeyRecord.getSize();
        String id = selectRecord.getObject("ID").getValue();
        // The tree is walked with firstObject and then nextObject. A null ID never matches, so it
        // always counts as new, and an empty tree also leaves isNew true.
        for (i = 0; i < size; i++) {
            if (i > 0) {
                wedgeRecord = pkeyRecord.nextObject();
            } else {
                wedgeRecord = pkeyRecord.firstObject();
            }
            if (id != null && id.equals(wedgeRecord.getObject("ID").getValue())) {
                isNew = false;
                break;
            }
        }
        
        if (isNew) {
            createNewKeyRecord(selectRecord, pkeyRecord.append(), PKEY);
            createNewKeyRecord(selectRecord, fkeyRecord.append(), FKEY);
            createNewKeyRecord(selectRecord, ikeyRecord.append(), IKEY);
        } else {
            System.out.println("新規レコードではありません。");
        }
    }
    
    private void createNewKeyRecord(
        WedgeDataRecord selectRecord,
        WedgeDataRecord newRecord,
        String typeNo) {
        // Only these three fields and CLASS are set on the appended row.
        newRecord.getObject("ID").setValue(selectRecord.getObject("ID").getValue());
        newRecord.getObject("PHYSICAL_NAME").setValue(selectRecord.getObject("PHYSICAL_NAME").getValue());
        newRecord.getObject("LOGICAL_NAME").setValue(selectRecord.getObject("LOGICAL_NAME").getValue());
        newRecord.getObject("CLASS").setValue(typeNo);
    }
}
