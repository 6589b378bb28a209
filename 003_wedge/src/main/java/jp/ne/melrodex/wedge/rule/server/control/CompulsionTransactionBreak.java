package jp.ne.melrodex.wedge.rule.server.control;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.ServerRuleInterface;

/**
 * XE102=トランザクションブレイク <BR>
 * 強制的にトランザクションを抜けるように指定します。<BR>
 *
 * <UL>
 * <LI>入力１：無し</LI>
 * <LI>その他：無し</LI>
 * </UL>
 */
public class CompulsionTransactionBreak extends AbstractBusinessRule implements ServerRuleInterface {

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
		// EXIT is always returned without reading input, so every run leaves the transaction.
		return ServerRuleInterface.EXIT;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#exit()
	 */
	public void exit() {
	}
}
