/*
 * Builds a simple SELECT statement from the structured definition tables and writes it, one
 * fragment per row, into the free-SQL table, but only after the user confirms. The definition card
 * and the free-SQL card are both looked up with type code "4", the same code CheckDcD treats as a
 * select statement. Table 0 of the definition card supplies the columns, table 1 the conditions
 * and table 2 the sort keys. Each fragment becomes one row of DAT_DLCP_FREE_SQL and replaces any
 * rows already there, and the free card is then refreshed. The inherited result flag reports
 * success or failure.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelRule;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;
import jp.ne.melrodex.wedge.tool.common.library.SqlGenerator;

/**
 * 簡易条件設定（出力SQL）
 *
 * [簡易条件設定（出力SQL）ボタン] 押下時
 */
public class AutoSetSelectSql extends AbstractTablePanelRule implements DatRuleConstant {

    /**
     * @see jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule#execute()
     */
    public void execute() throws Exception {
        try {
            super.execute();

            // 確認メッセージを表示 
            ProgramManager.dialog.setOwner(pm.mainPanel);
            ProgramManager.dialog.setMessageType(3);
            ProgramManager.dialog.setOptionType(0);
            ProgramManager.dialog.setMessage(WedgeMessage.getToolClientMessage("TCQ0008"));
            String rslt = ProgramManager.dialog.show("");
            // Only an explicit "NO" aborts. On this path result is not assigned, so it keeps
            // whatever value it held before.
            if ( rslt.equals("NO") ) {
                return;
            }

            // Collects the fragments in order, and each element later becomes one STRING row. The
            // way the text is split into elements is therefore the line layout the user sees in
            // the free SQL.
            Vector vString = new Vector();
        
            // データレコードを取得 
            WedgeRecord dataRecord = DatCommon.getDataWedgeRecord(pm);

            BaseCard defineCard = DatCommon.getDefineSqlCard(pm, "4");
            BaseCard freeCard = DatCommon.getFreeSqlCard(pm, "4");

            // SELECT 項目の設定 
            WedgeObjectIterator itSelect = defineCard.getTable(0).getData();
            WedgeDataRecord selectRecord;
            int size = itSelect.size();
            String PNAME = DatCommon.getTablePName(pm, "4");
            vString.add("SELECT ");
            for (int i = 0; i < size; i++) {
                // The first column is added bare and every later one gets a leading comma. For
                // example, columns A, B, C produce the rows "SELECT ", "A", ",B", ",C".
                if (i == 0) {
                    selectRecord = (WedgeDataRecord)itSelect.firstObject();
                    vString.add(selectRecord.getObject("DATA_D_PNAME").getValue());
                }
                else {
                    selectRecord = (WedgeDataRecord)itSelect.getObject(i);
                    String fieldName = selectRecord.getObject("DATA_D_PNAME").getValue();
                    vString.add("," + fieldName);
                }
            }
            // FROM is emitted even when the select table is empty, which gives just "SELECT "
            // followed by this row. The literal has two spaces after FROM.
            vString.add("FROM  " + PNAME);

            // WHERE 項目の設定 
            WedgeObjectIterator itWhere = defineCard.getTable(1).getData();
            WedgeDataRecord whereRecord;
            size = itWhere.size();
            // The WHERE keyword is added only when at least one condition row exists. SqlGenerator
            // receives true for the first condition and false for every later one.
            if (size > 0) {
                vString.add("WHERE ");
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        whereRecord = (WedgeDataRecord)itWhere.firstObject();
                        vString.add(SqlGenerator.getWhereString(whereRecord, dataRecord, true));
                    }
                    else {
                        whereRecord = (WedgeDataRecord)itWhere.getObject(i);
                        vString.add(SqlGenerator.getWhereString(whereRecord, dataRecord, false));
                    }
                }
            }

            // ORDER BY 項目の設定 
            WedgeObjectIterator itOrder = defineCard.getTable(2).getData();
            WedgeDataRecord orderRecord;
            size = itOrder.size();
            // ORDER BY follows the same pattern: the keyword is added only when sort rows exist,
            // and the flag is true only for the first row.
            if (size > 0) {
                vString.add("ORDER BY ");
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        orderRecord = (WedgeDataRecord)itOrder.firstObject();
                        vString.add(SqlGenerator.getOrderByString(orderRecord, dataRecord, true));
                    }
                    else {
                        orderRecord = (WedgeDataRecord)itOrder.getObject(i);
                        vString.add(SqlGenerator.getOrderByString(orderRecord, dataRecord, false));
                    }
                }
            }

            // ＳＱＬ記述定義を登録 
            String[] value = new String[1];
            // The target record is reached through the free card's first table's pm, so the rows
            // land in the data that the free card displays.
            WedgeRecord sqlRecord = freeCard.getFirstTable().pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_FREE_SQL");
            // Existing free SQL rows are discarded first, so running the rule again replaces the
            // text instead of appending to it.
            sqlRecord.clear();
            for (int i = 0; i < vString.size(); i++) {
                value[0] = vString.get(i).toString();
                WedgeDataRecord record = sqlRecord.append();
                record.getObject("STRING").setValue(value[0]);
            }
            // Redraws the free card from its parent record so the newly appended rows become
            // visible.
            freeCard.refreshData(freeCard.getParentRecord());

            result = true;
        }
        catch (Exception e) {
            // Any exception sets result to false and is only printed, not rethrown. Rows that were
            // already cleared or appended stay as they are.
            result = false;
            e.printStackTrace();
        }
    }
}
