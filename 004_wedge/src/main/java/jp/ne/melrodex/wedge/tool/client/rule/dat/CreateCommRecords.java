/*
 * Rebuilds the communication list for every table. It reads the table rows under
 * DAT_TABLE/DAT_TABLE_H and empties the DAT_DLCP/DAT_COMM record. It then has createNewCommRecord
 * fill four appended rows per table. Each row gets the table's ID and names, plus a type code,
 * comm id and operation name that execute passes in.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class CreateCommRecords extends AbstractClientRule
{

    public void execute() throws Exception
    {
        WedgeRecord rootTableRecord = pm.data.getObject("DAT_TABLE", "DAT_TABLE_H");
        WedgeDataRecord rootRecord = null;
        WedgeRecord dclpRecord = pm.data.getObject("DAT_DLCP", "DAT_COMM");
        WedgeDataRecord counterRecord = null;
        int counter = 0;
        try
        {
            counter = rootTableRecord.getSize();
            // Clearing before the loop means running the rule again replaces the earlier rows
            // instead of adding to them. With 3 tables the record ends with 12 rows, ordered by
            // table and then by insert, update, delete, query.
            dclpRecord.clear();
            // four communication records (insert, update, delete, query) per table
            for(int iterator = 0; iterator < counter; iterator++)
            {
                rootRecord = rootTableRecord.getObject(iterator);
                // The type codes "1" to "4" written here are the values DatCommon's card lookups
                // switch on.
                createNewCommRecord(rootRecord, dclpRecord.append(), "1", "256", "INSERT");
                createNewCommRecord(rootRecord, dclpRecord.append(), "2", "255", "UPDATE");
                createNewCommRecord(rootRecord, dclpRecord.append(), "3", "257", "DELETE");
                createNewCommRecord(rootRecord, dclpRecord.append(), "4", "258", "QUERY");
            }

        }
        finally
        {
            rootRecord = null;
            counterRecord = null;
        }
    }

    public void setObject(Object object[])
    {
    }

    public Object[] getObject()
    {
        return null;
    }

    public void createNewCommRecord(WedgeDataRecord tableRecord, WedgeDataRecord dclpRecord, String type,
            String commid, String name)
    {
        // ID and TABLE_H_ID both take the table's ID, so the four rows of one table share an ID
        // and are told apart only by TYPE and COMM_ID.
        dclpRecord.getObject("ID").setValue(tableRecord.getObject("ID").getValue());
        dclpRecord.getObject("TYPE").setValue(type);
        dclpRecord.getObject("COMM_ID").setValue(commid);
        dclpRecord.getObject("COMM_ID_PNAME").setValue(name);
        // The operation name fills COMM_ID_PNAME, LOGICAL_NAME and PHYSICAL_NAME alike. LINE
        // starts at "0" and MEMO is empty.
        dclpRecord.getObject("LOGICAL_NAME").setValue(name);
        dclpRecord.getObject("PHYSICAL_NAME").setValue(name);
        dclpRecord.getObject("LINE").setValue("0");
        dclpRecord.getObject("MEMO").setValue("");
        dclpRecord.getObject("TABLE_H_ID").setValue(tableRecord.getObject("ID").getValue());
        dclpRecord.getObject("TABLE_H_PNAME").setValue(tableRecord.getObject("PHYSICAL_NAME").getValue());
        dclpRecord.getObject("TABLE_H_LNAME").setValue(tableRecord.getObject("LOGICAL_NAME").getValue());
    }
}
