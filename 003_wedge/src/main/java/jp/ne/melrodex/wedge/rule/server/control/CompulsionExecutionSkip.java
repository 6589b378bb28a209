package jp.ne.melrodex.wedge.rule.server.control;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.ServerRuleInterface;

/**
 * XE113=業務処理スキップ<BR>
 * 強制的に業務処理をスキップする<BR>
 * 
 * 
 * <UL>
 * <LI>入力１：無し</LI>
 * <LI>その他：無し</LI>
 * </UL>
 */

public class CompulsionExecutionSkip extends AbstractBusinessRule implements ServerRuleInterface {

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
		// Execute type 2 is set before returning 1, as in the other forced-control rules.
		setExecuteType(2);
		return 1;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#execute()
	 */
	public int execute() {
		// EXECUTESKIP is always returned without reading input, so the business processing is
		// skipped on every run.
		return ServerRuleInterface.EXECUTESKIP;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#exit()
	 */
	public void exit() {
	}
}
