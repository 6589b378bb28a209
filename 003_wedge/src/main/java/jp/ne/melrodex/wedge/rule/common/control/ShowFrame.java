/*
 * Opens the frame whose name is read from the first input record. getIOParameter must run before
 * execute because it stores that record in framePname, and exit releases it.
 */
package jp.ne.melrodex.wedge.rule.common.control;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class ShowFrame extends AbstractBusinessRule {
	DataInterface framePname = null;

	public ShowFrame() {
		super();
	}

	public int getIOParameter() {
		framePname =  super.getInRecord(0);
		return 1;
	}

	public int execute() {
		String value = null;
		value = framePname.getValue();
		// An absent or empty name shows an error dialog and returns 6 without opening anything.
		if (value == null || value.length() == 0) {
			RuleLibrary.showErrorDialog(getContentPane(), "フレーム名が定義されていません");
			return 6;
		}
		showFrame(value);
		return 1;
	}

	public void exit() {
		framePname = null;
	}
}
