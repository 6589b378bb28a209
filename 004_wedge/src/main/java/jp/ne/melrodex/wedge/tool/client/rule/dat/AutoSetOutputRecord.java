/*
 * Rebuilds the output record list from the select item record when the SQL type is "4". For any
 * other type the list is only cleared and the panel is not refreshed.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelRule;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;

/**
 * データダウンロード定義情報 (出力レコードの自動セットアップ)
 *
 */
public class AutoSetOutputRecord extends AbstractTablePanelRule implements DatRuleConstant {

	public void execute() throws Exception {

		String sqlType = DatCommon.getSqlType(tablePanel.pm);
		WedgeRecord outRec = tablePanel.pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_OUTPUT_RECORD");
		WedgeRecord dsRec = tablePanel.pm.data.getObject("DAT_DLCP_HD", "DAT_DLCP_D_SELECT");

		outRec.clear();
		if (sqlType.equals("4")) {
			DatCommon.appendOutRecord(outRec, dsRec);
			tablePanel.refreshData(tablePanel.parentRecord);
		}
		return;
	}
}
