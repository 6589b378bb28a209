/*
 * Static helpers for rules that work on the DAT_DLCP_HD data. They read the SQL type code from the
 * header row's TYPE field and turn that code into a screen card, looked up by name in
 * pm.component. They also read the table's physical name from the header and copy data-item rows
 * between records. Codes "1", "2" and "3" pick insert, update and delete cards. Both "4" and "10"
 * pick the select card. Any other code gives null.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;

public class DatCommon implements DatRuleConstant {

    public static final String getSqlType(ProgramManager programManager) {
        // Only the first header row is read, so the header is expected to hold one row.
        return getSqlType(programManager.data.getObject("DAT_DLCP_HD", "DAT_DLCP_H").firstObject());
    }

    public static final String getSqlType(WedgeDataRecord rootRecord) {
        return rootRecord.getObject("TYPE").getValue();
    }

    /**
     * Example: sqlType "10" returns the same card_dlcp_d_select as "4". Codes such as "5" match no
     * branch and fall through to null.
     */
    public static final BaseCard getSqlCard1(ProgramManager pm, String sqlType) {
        try {
            if (sqlType.equals("1")) {
                return (BaseCard) pm.component.get("card_dlcp_d_insert");
            }
            if (sqlType.equals("2")) {
                return (BaseCard) pm.component.get("card_dlcp_d_update");
            }
            if (sqlType.equals("3")) {
                return (BaseCard) pm.component.get("card_dlcp_d_delete");
            }
            if (sqlType.equals("4")) {
                return (BaseCard) pm.component.get("card_dlcp_d_select");
            }
            if (sqlType.equals("10")) {
                return (BaseCard) pm.component.get("card_dlcp_d_select");
            }
        } catch (Exception e) {
            // A null sqlType throws a NullPointerException at the first equals call. That
            // exception lands here, is printed, and the method returns null, the same as for an
            // unknown code.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the same code-to-card mapping as getSqlCard1, using the free-SQL card names. Null
     * and unknown codes likewise give null.
     */
    public static final BaseCard getFreeSqlCard(ProgramManager pm, String sqlType) {
        try {
            if (sqlType.equals("1")) {
                return (BaseCard) pm.component.get("card_free_sql_insert");
            }
            if (sqlType.equals("2")) {
                return (BaseCard) pm.component.get("card_free_sql_update");
            }
            if (sqlType.equals("3")) {
                return (BaseCard) pm.component.get("card_free_sql_delete");
            }
            if (sqlType.equals("4")) {
                return (BaseCard) pm.component.get("card_free_sql_select");
            }
            if (sqlType.equals("10")) {
                return (BaseCard) pm.component.get("card_free_sql_select");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same mapping again for the definition cards, with "4" and "10" sharing card_select_define.
     */
    public static final BaseCard getDefineSqlCard(ProgramManager pm, String sqlType) {
        try {
            if (sqlType.equals("1")) {
                return (BaseCard) pm.component.get("card_insert_define");
            }
            if (sqlType.equals("2")) {
                return (BaseCard) pm.component.get("card_update_define");
            }
            if (sqlType.equals("3")) {
                return (BaseCard) pm.component.get("card_delete_define");
            }
            if (sqlType.equals("4")) {
                return (BaseCard) pm.component.get("card_select_define");
            }
            if (sqlType.equals("10")) {
                return (BaseCard) pm.component.get("card_select_define");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same mapping for the I/O record cards. Callers must handle the null returned for unmatched
     * codes.
     */
    public static final BaseCard getIORecordCard(ProgramManager pm, String sqlType) {
        try {
            if (sqlType.equals("1")) {
                return (BaseCard) pm.component.get("card_io_record_insert");
            }
            if (sqlType.equals("2")) {
                return (BaseCard) pm.component.get("card_io_record_update");
            }
            if (sqlType.equals("3")) {
                return (BaseCard) pm.component.get("card_io_record_delete");
            }
            if (sqlType.equals("4")) {
                return (BaseCard) pm.component.get("card_io_record_select");
            }
            if (sqlType.equals("10")) {
                return (BaseCard) pm.component.get("card_io_record_select");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final String getTablePName(ProgramManager programManager, String sqlType) {
        // A missing header record yields an empty string rather than null. When the record is
        // present, its row 0 must exist.
        WedgeRecord record = programManager.data.getObject("DAT_DLCP_HD", "DAT_DLCP_H");
        if (record != null) {
            return record.getObject(0).getObject("TABLE_H_PNAME").getValue();
        }
        return "";
    }

    /**
     * Returns the data-item record that the append methods below are typically given as a source
     * or target.
     */
    public static final WedgeRecord getDataWedgeRecord(ProgramManager pm) {
        return pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_DATA_D");
    }

    /**
     * Copies DATA_D_ID, DATA_D_PNAME and DATA_D_LNAME from every source row into a new target row.
     * Unlike appendInRecord, a null sourceRecord is not checked and fails at getSize.
     */
    public static void appendOutRecord(WedgeRecord targetRecord, WedgeRecord sourceRecord) {
        int counter = sourceRecord.getSize();
        WedgeDataRecord sourceDataRecord;
        WedgeDataRecord targetDataRecord;
        for (int iterator = 0; iterator < counter; iterator++) {
            sourceDataRecord = sourceRecord.getObject(iterator);
            try {
                // Errors for one row are swallowed and the loop goes on. If append succeeds but a
                // later field copy fails, a partly filled row stays in the target.
                targetDataRecord = targetRecord.append();
                targetDataRecord.getObject("DATA_D_ID").setValue(sourceDataRecord.getObject("DATA_D_ID").getValue());
                targetDataRecord.getObject("DATA_D_PNAME").setValue(sourceDataRecord.getObject("DATA_D_PNAME").getValue());
                targetDataRecord.getObject("DATA_D_LNAME").setValue(sourceDataRecord.getObject("DATA_D_LNAME").getValue());
            } catch (Exception ex) {
            }
        }
    }

    /**
     * With inputRecord false this copies every row, like appendOutRecord. With it true, only rows
     * whose CONDITION is "INPUT_RECORD" are copied. A null source leaves the target untouched.
     */
    public static void appendInRecord(WedgeRecord targetRecord, WedgeRecord sourceRecord, boolean inputRecord) {
        if (sourceRecord == null) {
            return;
        }
        int counter = sourceRecord.getSize();
        WedgeDataRecord sourceDataRecord;
        WedgeDataRecord targetDataRecord;
        for (int iterator = 0; iterator < counter; iterator++) {
            // The CONDITION check that follows sits outside the try, so an error reading it
            // propagates to the caller instead of being skipped.
            sourceDataRecord = sourceRecord.getObject(iterator);
            // when requested, only rows marked as input records are copied
            if (inputRecord && !sourceDataRecord.getObject("CONDITION").getValue().equals("INPUT_RECORD")) {
                continue;
            }
            try {
                // As in appendOutRecord, a failure during the field copies keeps the already
                // appended row and moves on to the next source row.
                targetDataRecord = targetRecord.append();
                targetDataRecord.getObject("DATA_D_ID").setValue(sourceDataRecord.getObject("DATA_D_ID").getValue());
                targetDataRecord.getObject("DATA_D_PNAME").setValue(sourceDataRecord.getObject("DATA_D_PNAME").getValue());
                targetDataRecord.getObject("DATA_D_LNAME").setValue(sourceDataRecord.getObject("DATA_D_LNAME").getValue());
            } catch (Exception ex) {
            }
        }
    }
}
