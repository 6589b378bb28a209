/*
 * A rule that does no work: execute returns 2 and getIOParameter returns 1.
 */
package jp.ne.melrodex.wedge.rule.batch.control;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

public class AbnormalEnd extends AbstractBusinessRule {
	
	
	public int execute() {
		return 2;
	}

	public int getIOParameter() {
		return 1;
	}
	
	public void exit() {
		return;
	}

}
