/*
 * Validates every row of each input item with that item's own check class. execute gets the result
 * through the inherited loopInRecord, shows the dialog only under the conditions stated below, and
 * passes the result to executeParameterSkip.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class CheckDataType extends SkipRule {

	public void exit() {

	}

	public int getIOParameter() {
		return AbstractBusinessRule.RETURN_NORMAL;
	}

	public int execute() {

		int iRet = loopInRecord();

		// The dialog is shown for execute type 1 when a parameter is set and the check failed.
		if (iRet == AbstractBusinessRule.CHECK_ERROR && getExecuteType() == 1 && getRuleParameter().length() != 0) {
			showErrorDialog(getRuleParameter());
		}

		super.executeParameterSkip(iRet);
		return iRet;

	}

	protected int loopInRecordSub(DataInterface inRecord, int row) {

		int dataType = inRecord.getDataType();
		String data;
		DataCheckInterface checkClass = inRecord.getCheckClass();

		for (int i = 0; i < inRecord.getSize(); i++) {
			
			data = inRecord.getValue(i);

			try {
				// An item without a check class passes every row.
				if(checkClass != null){
					if (!checkClass.checkData(data)) {
						return AbstractBusinessRule.CHECK_ERROR;
					}
				}
				
			}
			catch (Throwable e) {
				// Any Throwable from the check, not only an Exception, is logged with the value
				// and turned into CHECK_ERROR instead of propagating.
				writeLog("データ項目" + data + "のチェック時にエラーが発生しました。", e);
				return AbstractBusinessRule.CHECK_ERROR;
			}
		}

		return AbstractBusinessRule.RETURN_NORMAL;
	}
}
