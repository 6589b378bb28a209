package jp.ne.melrodex.wedge.rule.server.control;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.ServerRuleInterface;

/**
 * XE101=決定表ブレイク <BR>
 * 強制的にブレイクさせる。<BR>
 * トランザクション内に強制的に抜けるよう指示するルール。
 *
 * <UL>
 * <LI>入力１：無し</LI>
 * <LI>その他：無し</LI>
 * </UL>
 */
public class CompulsionDecisionTableBreak extends AbstractBusinessRule implements ServerRuleInterface {

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
		// Execute type 2 is set here, before execute runs, as in the other control rules.
		setExecuteType(2);
		return 1;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#execute()
	 */
	public int execute() {
		// DTBREAK is returned unconditionally and no input is read, so every run breaks the
		// decision table.
		return ServerRuleInterface.DTBREAK;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#exit()
	 */
	public void exit() {
	}
}
