/*
 * Rejects an edited value whose byte count exceeds the length defined for its column in the
 * selected table panel's record, and sets checkName, errorMessage and errorFieldName for the
 * caller when it does. Null data, data with no column, non-editable columns, and combo or dialog
 * columns always pass.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.component.table.TableDataColumn;

/**
 * 入力データの長さをチェックするルール
 */
public class CheckLength extends AbstractCheckHD {

	/**
	 * 入力データのチェックを行う
	 * @param wedgeData input data
	 * @return True:OK False:NG
	 */
	public boolean dataCheck(WedgeData wedgeData) {

		String wedgeDataName = "";
		String editLabel = "";
		int dataLength = 0;
		try {
			if (wedgeData == null) {
				return true;
			}
			wedgeDataName = wedgeData.getName();
			TableDataColumn tableDataColumn =
				selectedTablePanel.getTableDataColumn(wedgeDataName);

			if (tableDataColumn == null) {
				return true;
			}
			if (!tableDataColumn.editable) {
				return true;
			}
			// Combo and dialog inputs are not length-checked.
			if (tableDataColumn.inputType.equals("combo")
				|| tableDataColumn.inputType.equals("dialog")) {
				return true;
			}

			editLabel = tableDataColumn.label;
			try {
				// A defined length that cannot be parsed as an int is logged and counts as a
				// failure, not a pass.
				dataLength =
					Integer.parseInt(
						selectedTablePanel.wedgeRecord.getLength(wedgeDataName));
			} catch (Exception e) {
				Debug.printErr(
						e,
						"CheckLength",
						"dataCheck",
						"Intへの変換に失敗しました fieldName["
                        + wedgeDataName
                        + "] value["
                        + selectedTablePanel.wedgeRecord.getLength(wedgeDataName)
                        + "]",
                        0);
				return false;
			}

			// Compares bytes in the platform default charset, not characters: with length 10, a
			// 4-character value whose characters each encode to 3 bytes (12 bytes) fails.
			if (dataLength < wedgeData.getValue().getBytes().length) {
				checkName = WedgeMessage.getToolClientMessage("TCT0002");
				errorMessage =
					WedgeMessage.getToolClientMessage(
						"TCE0006",
						new Object[] { editLabel, String.valueOf(dataLength)});
				errorFieldName = wedgeDataName;
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
