/*
 * Checks that input values are present. loopInRecordSub sends each value to check, which
 * subclasses override to change the test. On failure, execute shows the rule parameter as an error
 * dialog, then passes the result to executeParameterSkip.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class CheckExists extends SkipRule {


	public int getIOParameter() {
		return AbstractBusinessRule.RETURN_NORMAL;
	}

	public int execute() {

		int iRet = loopInRecord();
		if (iRet == AbstractBusinessRule.RETURN_NORMAL) {
		} else {
			//エラーの場合
			if(getRuleParameter().length() != 0) {
				super.showErrorDialog(getRuleParameter());
			}
		}

		super.executeParameterSkip(iRet);
		return iRet;

	}

	public int loopInRecordSub(DataInterface inRecord, int row) {

		// 項目種別が11以上の項目は全行をチェックする
		if (inRecord.getItemType() >= 11) {
			int iSize = inRecord.getSize();
			for (int i = 0; i < iSize; i++) {
				int iRet = check(inRecord.getValue(i));
				if (iRet != AbstractBusinessRule.RETURN_NORMAL) {
					return iRet;
				}
			}
			return AbstractBusinessRule.RETURN_NORMAL;
		} else {
			return check(inRecord.getValue());
		}
	}

	public int check(String data) {

		if (data != null && data.length() != 0) {
			return AbstractBusinessRule.RETURN_NORMAL;
		} else {
			return AbstractBusinessRule.CHECK_ERROR;
		}
	}

	public void exit() {
	}
}
