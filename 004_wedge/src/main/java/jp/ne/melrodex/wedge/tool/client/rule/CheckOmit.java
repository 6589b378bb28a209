/*
 * Fails when an editable field whose omit setting is "false" holds an empty value, and sets
 * checkName, errorMessage (with the column label) and errorFieldName. Null data, no selected
 * record, columns not in the panel, and the "line" data type pass.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.component.table.TableDataColumn;

/**
 * 入力データに空白がないか確認するルール
 */
public class CheckOmit extends AbstractCheckHD {

	/**
	 * 入力データの空白チェック
	 *
	 * @param wedgeData
	 *            :チェック対象
	 */
	public boolean dataCheck(WedgeData wedgeData) {

		String wedgeDataName = wedgeData != null ? wedgeData.getName() : null;
		String editLabel = "";
		try {
			if (wedgeData == null)
				return true;
			if (selectedWedgeRecord == null)
				return true;
			if (selectedTablePanel.getColumnIndex(wedgeDataName) < 0)
				return true;

			String wedgeOmit = selectedWedgeRecord.getOmit(wedgeDataName);
			// The type comparison ignores case, so "LINE" and "Line" are skipped too.
			if (selectedWedgeRecord.getDataType(wedgeDataName).toLowerCase().equals("line"))
				return true;

			TableDataColumn tableDataColumn =
				selectedTablePanel.getTableDataColumn(wedgeDataName);
			if (tableDataColumn != null && !tableDataColumn.editable) {
				return true;
			}

			// Only the exact text "false" makes a field required; any other omit value lets empty
			// input pass.
			if (wedgeOmit.equals("false") && wedgeData.getValue().equals("")) {
				checkName = WedgeMessage.getToolClientMessage("TCT0005");
				// Without a column definition, the label stays empty in the message.
				if (tableDataColumn != null) {
					editLabel =
						selectedTablePanel
							.getTableDataColumn(wedgeDataName)
							.label;
				}
				errorMessage =
					WedgeMessage.getToolClientMessage(
						"TCE0001",
						new Object[] { editLabel });
				errorFieldName = wedgeDataName;
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			wedgeDataName = null;
			editLabel = null;
		}
		return true;
	}
}
