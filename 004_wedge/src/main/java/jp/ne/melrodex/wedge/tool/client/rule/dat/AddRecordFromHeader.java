/*
 * Copies header values into a new first detail row when the detail table is empty. The header is
 * record 0 of this panel's data, the detail is table 1 of the parent card, and fields are matched
 * by name.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.panel.DetailTablePanel;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelBeforeRule;

/**
 * データ転送画面用のロジッククラス。ヘッダーから項目取り込み実行。
 * 
 *
 */
public class AddRecordFromHeader extends AbstractTablePanelBeforeRule {

	public void execute() throws Exception {
		try {
			super.execute();

			WedgeDataRecord headerRec = (WedgeDataRecord) this.tablePanel.getData()
					.getObject(0); // ヘッダー
			// Table 1 must be a DetailTablePanel. Otherwise the cast throws, and the exception is
			// caught and printed.
			BaseTablePanel detailLayoutPanel = (DetailTablePanel) this.tablePanel
					.getParentCard().getTable(1); // 明細
			if (detailLayoutPanel.getData().size() == 0) { // 詳細データが入っていなけれ
															// 値をセット
				WedgeDataRecord rec = detailLayoutPanel.addRow();
				for (int i = 0, iEnd = headerRec.getSize(); i < iEnd; i++) {
					WedgeData fromWd = headerRec.getObject(i);
					// Header fields that have no detail field of the same name are skipped.
					WedgeData toWd = rec.getObject(fromWd.getName());
					if (toWd != null) {
						toWd.setValue(fromWd.getValue());
					}
				}
			}
		} catch (Exception pExcep) {
			pExcep.printStackTrace();
		} finally {
			// result is true even when the detail already had rows and nothing was copied.
			this.result = true;
		}
	}
}
