/*
 * Rebuilds the input record list from the select and/or where item records, depending on the SQL
 * type that DatCommon.getSqlType returns. Types "1" to "4" choose the sources and trigger a
 * redisplay.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelRule;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;

/**
 * データダウンロード定義情報 (入力レコードの自動セットアップ)
 * 
 *
 */
public class AutoSetInputRecord extends AbstractTablePanelRule implements
		DatRuleConstant {

	public void execute() throws Exception {

		String sqlType = DatCommon.getSqlType(tablePanel.pm);
		WedgeRecord inRec = tablePanel.pm.data.getObject("DAT_DLCP_HD",
				"DAT_DLCP_INPUT_RECORD");
		WedgeRecord dsRec = tablePanel.pm.data.getObject("DAT_DLCP_HD",
				"DAT_DLCP_D_SELECT");
		WedgeRecord dwRec = tablePanel.pm.data.getObject("DAT_DLCP_HD",
				"DAT_DLCP_D_WHERE");

		// The list is cleared for every type. For a type outside "1" to "4" it stays empty and the
		// panel is not refreshed.
		inRec.clear();
		if (sqlType.equals("1")) {
			DatCommon.appendInRecord(inRec, dsRec, false);
			tablePanel.refreshData(tablePanel.parentRecord);
		}
		else if (sqlType.equals("2")) {
			// Type "2" appends the select items before the where items, so the select items come
			// first in the list. Only the where source is passed true.
			DatCommon.appendInRecord(inRec, dsRec, false);
			DatCommon.appendInRecord(inRec, dwRec, true);
			tablePanel.refreshData(tablePanel.parentRecord);
		}
		else if (sqlType.equals("3")) {
			DatCommon.appendInRecord(inRec, dwRec, true);
			tablePanel.refreshData(tablePanel.parentRecord);
		}
		else if (sqlType.equals("4")) {
			DatCommon.appendInRecord(inRec, dwRec, true);
			tablePanel.refreshData(tablePanel.parentRecord);
		}
		
		return;
	}
}
