/*
 * Validates one field value against the data type declared for it in the selected record: char
 * values must pass TypeCheck_IGC and num values TypeCheck_NBR, each returning 1 on success. On
 * failure it fills checkName, errorMessage and errorFieldName and returns false; any exception
 * also returns false.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.component.table.TableDataColumn;

public class CheckDataType extends AbstractCheckHD{

	public boolean dataCheck(WedgeData wedgeData){
		String fieldName = wedgeData.getName(); 
		String errorName = "";
		try {
			// Fields with no table column, href fields, empty values and non-editable columns all
			// count as valid without a type check.
			if (wedgeData == null ||
				selectedWedgeRecord == null ||
				selectedTablePanel.getColumnIndex(fieldName) < 0) return true;

			String value = wedgeData.getValue();
			String dataType = selectedWedgeRecord.getDataType(fieldName).toLowerCase();
			String isHref = selectedWedgeRecord.getHref(fieldName).toLowerCase();
			if (isHref.equals("true") ) return true;
			if (value.equals("")) return true;

			TableDataColumn column = selectedTablePanel.getTableDataColumn(fieldName);
			if (column != null && !column.editable) return true;
			
			if (dataType.equals("char")) {
				// 記号・英数字・漢字のチェック
				if (1 != WedgeLibrary.TypeCheck_IGC(wedgeData.getValue()) ){
					checkName = WedgeMessage.getToolClientMessage("TCT0003");
					// The column label fills the message parameter; without a column the message
					// gets an empty name.
					if(column != null) errorName = selectedTablePanel.getTableDataColumn(fieldName).label;
					Object[] param={ errorName };
					errorMessage = WedgeMessage.getToolClientMessage("TCE0004",param);
					errorFieldName = fieldName;
					return false;
				}
			} else if (dataType.equals("num")) {
				// 数値のチェック
				if (1 != WedgeLibrary.TypeCheck_NBR(wedgeData.getValue()) ){
					checkName = WedgeMessage.getToolClientMessage("TCT0004");
					if(selectedTablePanel.getTableDataColumn(fieldName) != null) errorName = selectedTablePanel.getTableDataColumn(fieldName).label;
					Object[] param={ errorName };
					errorMessage = WedgeMessage.getToolClientMessage("TCE0003",param);
					errorFieldName = fieldName;
					return false;
				}
			}
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
