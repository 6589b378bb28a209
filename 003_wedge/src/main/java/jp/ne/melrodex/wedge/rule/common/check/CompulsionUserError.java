/*
 * Always fails with 6, showing the rule parameter as a message when one is set and disabling the
 * executions targeted by SKIP.
 */
package jp.ne.melrodex.wedge.rule.common.check;

public class CompulsionUserError extends SkipRule {
	public int getIOParameter() {
		return 1;
	}

	public int execute() {
		if (super.getRuleParameter().length() != 0) {
			super.showErrorDialog(super.getRuleParameter());
		}

		super.executeParameterSkip(6);
		return 6;
	}

	public void exit() {
	}
}
