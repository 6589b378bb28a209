/*
 * Generates a simple UPDATE statement from the structured SET and WHERE definitions for type code
 * "2" and writes it, one fragment per row, into the free-SQL table. Unlike the select variant, it
 * asks for no confirmation and replaces the existing free SQL rows immediately. Failures set
 * result to false.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelRule;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;
import jp.ne.melrodex.wedge.tool.common.library.SqlGenerator;

/**
 * 簡易条件設定（入力SQL）
 *
 * [簡易条件設定（入力SQL）ボタン] 押下時
 */
public class AutoSetUpdateSql extends AbstractTablePanelRule implements DatRuleConstant {

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule#execute()
	 */
	public void execute() throws Exception {
		try {
			super.execute();

			Vector vString = new Vector();
		
			// データレコードを取得
			WedgeRecord dataRecord = DatCommon.getDataWedgeRecord(pm);

			BaseCard defineCard = DatCommon.getDefineSqlCard(pm, "2");
			BaseCard freeCard = DatCommon.getFreeSqlCard(pm, "2");

			// SET 項目の設定 
			WedgeObjectIterator itSet = defineCard.getTable(0).getData();
			WedgeDataRecord setRecord;
			int size = itSet.size();
			String PNAME = DatCommon.getTablePName(pm, "2");
			// Produces the rows "UPDATE T" and "SET ", followed by one row per SET definition.
			// With no SET rows, nothing follows "SET " except an optional WHERE.
			vString.add("UPDATE " + PNAME);
			vString.add("SET ");
			for (int i = 0; i < size; i++) {
				// SqlGenerator receives true only for the first assignment and false for every
				// later one.
				if (i == 0) {
					setRecord = (WedgeDataRecord)itSet.firstObject();
					vString.add(SqlGenerator.getSetString(setRecord, dataRecord, true));
				}
				else {
					setRecord = (WedgeDataRecord)itSet.getObject(i);
					vString.add(SqlGenerator.getSetString(setRecord, dataRecord, false));
				}
			}

			// WHERE 項目の設定 
			WedgeObjectIterator itWhere = defineCard.getTable(1).getData();
			WedgeDataRecord whereRecord;
			size = itWhere.size();
			// WHERE is emitted only when conditions exist, so an empty condition table yields an
			// UPDATE with no WHERE row.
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

			// ＳＱＬ記述定義を登録  
			String[] value = new String[1];
			WedgeRecord sqlRecord = freeCard.getFirstTable().pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_FREE_SQL");
			// Clearing before appending means the generated text replaces all earlier free SQL
			// rows.
			sqlRecord.clear();
			for (int i = 0; i < vString.size(); i++) {
				value[0] = vString.get(i).toString();
				WedgeDataRecord record = sqlRecord.append();
				record.getObject("STRING").setValue(value[0]);
			}
			freeCard.refreshData(freeCard.getParentRecord());

			result = true;
		}
		catch (Exception e) {
			// Failures set result to false and are printed, not rethrown.
			result = false;
			e.printStackTrace();
		}
	}
}
