/*
 * Fills a table panel with rows copied from the detail records that a dialog choice leads to.
 * executeBefore reads the rule definition. It takes the dialog name from the "add" element and,
 * from "add-record", the target record and the paired from/to field names of its "href" children.
 * execute opens that dialog and puts the ID of the first returned record into the header work
 * record. It then runs the detail select transaction and adds one table row per detail record,
 * copying the mapped fields into each row. executeBefore must run before execute, because it fills
 * the dialog name and field-name arrays; terminate nulls all fields.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelRule;

public class SetIORecordFromRecord extends AbstractTablePanelRule {

    public SetIORecordFromRecord() {
        super();
    }

    private String dialogName = null;

    /**
     * The header work record (xml and record name) is cleared in execute and given one row with
     * the chosen ID before the detail transaction runs.
     */
    private String recordHXml = "CS_WORK";

    private String recordHName = "WORK_RECORD_H";

    private String recordDXml = "CS_WORK";

    private String recordDName = "WORK_RECORD_D";
    /**
     * Transaction that loads the detail records; execute treats any result other than "1" as
     * failure.
     */
    private String getRecordDTran = "TRN_RULE_RECORD_D_SELECT";

    WedgeRecord ioRecord = null;

    /**
     * Source field names, index-aligned with toFieldNames: entry i of both arrays comes from the
     * same href child.
     */
    private String[] fromFieldNames = null;

    private String[] toFieldNames = null;

    public void terminate() {
        dialogName = null;
        recordHXml = null;
        recordHName = null;
        recordDXml = null;
        recordDName = null;
        getRecordDTran = null;
        ioRecord = null;
        fromFieldNames = null;
        toFieldNames = null;
    }

    public void executeBefore() {
        try {
            dialogName = definition.getElement("add").getProperty("dialog_name");

            Element element2 = definition.getElement("add-record");
            String xml = element2.getProperty("xml");
            String name = element2.getProperty("name");
            ioRecord = pm.data.getObject(xml, name);
            Element[] childs = element2.getChilds("href");
            fromFieldNames = new String[childs.length];
            toFieldNames = new String[childs.length];

            // Each href child yields one from/to pair, so two children give arrays of length 2.
            for (int i = 0; i < childs.length; i++) {
                fromFieldNames[i] = childs[i].getProperty("from");
                toFieldNames[i] = childs[i].getProperty("to");

                // Only the local array slot is cleared; the definition element itself is not
                // changed.
                childs[i] = null;
            }
        } catch (Exception e) {
            // A missing element or property is only printed, and any field not yet assigned keeps
            // its previous value (null on a first run).
            e.printStackTrace();
        }

    }

    public void execute() throws java.lang.Exception {

        // The control dialog is given this rule's data manager before it is opened.
        pm.desktop.getControlDialog().setDataManager(pm.data);

        WedgeRecord recHDefine = null;
        WedgeRecord recDDefine = null;
        recHDefine = pm.data.getObject(recordHXml, recordHName);
        recDDefine = pm.data.getObject(recordDXml, recordDName);
        WedgeObjectIterator ioRecords = null;

        try {
            // A null result skips all the work below, so the table is left unchanged.
            ioRecords = pm.desktop.getControlDialog().ExecuteDialog(dialogName);

            if (ioRecords != null) {
                // The header record is cleared and then given exactly one row, holding the ID of
                // the first dialog result.
                recHDefine.clear();
                recHDefine.append().getObject("ID")
                .setValue((((WedgeDataRecord)ioRecords.firstObject())).getObject("ID").getValue());
                
                // executeTransaction returns a status string; anything but "1" aborts with an
                // exception naming the transaction and reporting its failure.
                if (! pm.executeTransaction(getRecordDTran).equals("1")) {
                    throw new Exception(getRecordDTran + "の失敗");
                }
                WedgeDataRecord toRecord = null;
                // One table row is added per detail record. The addAfter check compares against
                // the count of detail records.
                for (int i = 0; i < recDDefine.getSize(); i++) {
                    // Argument order is target field names first, then source names, matching
                    // copyWedgeDataRecord's parameters.
                    toRecord = copyWedgeDataRecord(
                            tablePanel.addRow(),
                            recDDefine.getObject(i),
                            toFieldNames,
                            fromFieldNames);
                    tablePanel.pl.stdAddDataFormat(
                            toRecord,
                            tablePanel.parentRecord);
                    // For example, with 3 detail records addAfter runs after rows 0 and 1 but not
                    // after row 2.
                    if (i != recDDefine.getSize() - 1) {
                        tablePanel.pl.addAfter();
                    }
                }
            }
        } finally {
            recHDefine = null;
            recDDefine = null;
        }
        
    }

    /**
     * Copies, for each index i, the value of field fromFields[i] in fromRecord into field
     * toFields[i] of toRecord, and returns toRecord. It returns null when either record or either
     * name array is null; only the null-record case is logged. A source field that fromRecord
     * lacks is skipped, but a target field that toRecord lacks throws a RuntimeException with
     * message TCD0001 plus the field name. The loop runs over toFields.length, so fromFields must
     * be at least that long.
     */
    private WedgeDataRecord copyWedgeDataRecord(
        WedgeDataRecord toRecord,
        WedgeDataRecord fromRecord,
        String[] toFields,
        String[] fromFields) {

        if ((toRecord == null) || (fromRecord == null)) {
            log("copyWedgeDataRecord", "toRecordがNullです fromRecord is=" + fromRecord);
            return null;
        }

        if ((toFields == null) || (fromFields == null)) {
            return null;
        }

        String value = "";

        if (toFields != null) {
            for (int i = 0; i < toFields.length; i++) {
                WedgeData field = fromRecord.getObject(fromFields[i]);

                if ((field != null)) {
                    WedgeData toField = toRecord.getObject(toFields[i]);
                    if (toField == null) {
                        throw new RuntimeException(WedgeMessage.getToolClientMessage("TCD0001") + " - " + toFields[i]);
                    }
                    value = field.getValue();
                    toRecord.getObject(toFields[i]).setValue(value);

                }
            }

        }
        return toRecord;
    }
}
