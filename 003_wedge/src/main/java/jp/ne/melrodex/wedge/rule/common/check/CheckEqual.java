/*
 * Compares two input items row by row as strings and fails at the first row that differs.
 * getIOParameter binds the items, and execute runs the comparison. On failure it shows the rule
 * parameter as an error dialog, and it passes the result to executeParameterSkip.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <b>機能説明　　　　　</b> <br>
 * 			二つの項目の値が等しいのか場合のみRETURN_NOMARLを返す。<br>
 */

public class CheckEqual extends SkipRule {

	/** 比較する項目「左」(item_1)*/ 
	private DataInterface item1 = null;
	/** 比較する項目「右」(item_2)*/
	private DataInterface item2 = null;


	public int getIOParameter() {
		item1 = getInRecord(0);
		item2 = getInRecord(1);
		
		if (item1 == null || item2 == null) {
			return AbstractBusinessRule.PARAMETER_ERROR;
		}

		return AbstractBusinessRule.RETURN_NORMAL;
	}

	public int execute() {
		int iRet = _execute();
		if (iRet == RETURN_NORMAL) {
		}
		else {
			if (getRuleParameter().length() != 0) {
				super.showErrorDialog(getRuleParameter());
			}
			

		}
		super.executeParameterSkip(iRet);
		return iRet;

	}
	private int _execute() {
		String value1 = "";
		String value2 = "";
			
		// Rows run to the larger size. For items of type 11 or more holding ["a","b"] and ["a"],
		// the second row compares "b" with "" and fails. Two items with no rows pass.
		int size = item1.getSize();
		if (item2.getSize() > size) {
			size = item2.getSize();
		}
		
		for (int i = 0; i < size; i++) {
			
			value1= convertGetValue(item1 , i);
			value2= convertGetValue(item2 , i);
			// 比較する値がnullの場合は、""に変換
			if (!value1.equals(value2)) {
				return AbstractBusinessRule.CHECK_ERROR;
			}
		}
		return AbstractBusinessRule.RETURN_NORMAL;

	}


	private String convertGetValue(DataInterface record, int row)
	{
		/** 行が 11以上 */
		final int NORMAL_RECORD_ROW_NUM = 11;
		String rtn = null;
		// Items of type 11 or more are read row by row, with rows past the size read as "". Other
		// items give the same getValue() at every row index.
		if (record.getItemType() >= NORMAL_RECORD_ROW_NUM) {
			// A row at or beyond the size is treated as empty.
			if (row >= record.getSize()) {
				rtn = "";
			} else {
				rtn = record.getValue(row);
			}
		} else {
			rtn = record.getValue();
		}

		if (rtn == null) {
			rtn = "";
		}
		return rtn;
	}
	public void exit() {

	}

}
