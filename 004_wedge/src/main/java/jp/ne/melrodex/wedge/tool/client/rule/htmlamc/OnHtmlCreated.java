/*
 * Gives a new HTML tree entry default logical and physical names and copies it into the first row
 * of HTML/CS_HTML_H. executeBefore must run first, since it fills the record references and the
 * field and value arrays that execute and terminate use. execute then empties the detail lines,
 * renames the first tree row with a negative ID and copies that row; terminate releases
 * everything.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class OnHtmlCreated extends AbstractClientRule
{

    /**
     * Records emptied at the start of each execute; clearRecordCount bounds this array.
     */
    private WedgeRecord clearRecords[] = null;
    private int clearRecordCount = 0;
    /**
     * Parallel arrays: fields[i] on the new tree row is set to values[i], and fieldCount bounds
     * both.
     */
    private String fields[] = null;
    private String values[] = null;
    private int fieldCount = 0;
    private WedgeRecord treeRecord = null;
    private WedgeRecord tableRecord = null;
    private BaseCard refreshCard = null;

    public OnHtmlCreated()
    {
    }

    public void terminate()
    {
        if(clearRecords != null)
        {
            for(int i = 0; i < clearRecordCount; i++)
                clearRecords[i] = null;

            clearRecords = null;
        }
        if(fields != null)
        {
            for(int i = 0; i < fieldCount; i++)
            {
                fields[i] = null;
                values[i] = null;
            }

            fields = null;
            values = null;
        }
        treeRecord = null;
        tableRecord = null;
        refreshCard = null;
    }

    public void executeBefore()
    {
        clearRecordCount = 1;
        clearRecords = new WedgeRecord[clearRecordCount];
        clearRecords[0] = pm.data.getObject("HTML", "CS_HTML_D");
        fieldCount = 2;
        fields = new String[fieldCount];
        values = new String[fieldCount];
        fields[0] = "LOGICAL_NAME";
        values[0] = WedgeMessage.getToolClientMessage("TCV0008");
        fields[1] = "PHYSICAL_NAME";
        values[1] = WedgeMessage.getToolClientMessage("TCV0009");
        treeRecord = pm.data.getObject("HTML_TREE", "CS_HTML_H");
        tableRecord = pm.data.getObject("HTML", "CS_HTML_H");
        refreshCard = (BaseCard)pm.component.get("card_HTML");
    }

    public void execute()
        throws Exception
    {
        // CS_HTML_D is emptied, so the copied entry starts with no detail lines.
        for(int i = 0; i < clearRecordCount; i++)
            clearRecords[i].clear();

        WedgeDataRecord treeDataRecord = null;
        String data = "";
        try
        {
            for(int i = 0; i < treeRecord.getSize(); i++)
            {
                treeDataRecord = treeRecord.getObject(i);
                data = treeDataRecord.getObject("ID").getValue();
                // The first row with a negative ID is taken as the new one, and later negative
                // rows are left alone. If none is negative, treeDataRecord ends as the last row
                // scanned and is copied without renaming.
                if(Long.parseLong(data) < 0L)
                {
                    for(int j = 0; j < fieldCount; j++)
                        treeDataRecord.getObject(fields[j]).setValue(values[j]);

                    break;
                }
            }

            WedgeDataRecord recNew = null;
            // The header record is kept to a single row: an existing first row is overwritten, and
            // a row is appended only when the record is empty.
            if(tableRecord.firstObject() != null)
                recNew = tableRecord.firstObject();
            else
                recNew = tableRecord.append();
            WedgeRecord.copyData(treeDataRecord, recNew);
            recNew = null;
        }
        finally
        {
            data = null;
            treeDataRecord = null;
        }
    }

    public void setObject(Object param[])
    {
    }

    public Object[] getObject()
    {
        // Returns a one-element array, TRUE when the action status is 0 and FALSE otherwise.
        Object retObj[] = new Object[1];
        if(action.getStatus() == 0)
            retObj[0] = Boolean.TRUE;
        else
            retObj[0] = Boolean.FALSE;
        return retObj;
    }
}
