/*
 * Shows a pending server error message in an error dialog and clears it, returning 6 in that case
 * and 1 when nothing is pending; exit also clears the message.
 */
package jp.ne.melrodex.wedge.rule.client.control;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;

public class ShowServerErrorMessageDialog extends AbstractBusinessRule {
	

	public int execute() {
		if (this.getServerParameter().length() > 0) {

			RuleLibrary.showErrorDialog(this.getContentPane(), this.getServerParameter());
			
			this.setServerParameter("");
			
			return 6;
		}

		return 1;
	}

	public int getIOParameter() {
		return 1;
	}

	public void exit() {
		this.setServerParameter("");
	}

}
