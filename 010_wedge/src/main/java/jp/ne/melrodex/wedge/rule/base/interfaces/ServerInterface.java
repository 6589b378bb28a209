package jp.ne.melrodex.wedge.rule.base.interfaces;

import jp.ne.melrodex.wedge.run.interfaces.ServerRuleInterface;

/**
 * サーバ用Ruleインターフェース
 *
 */
public interface ServerInterface extends CommonInterface, ServerRuleInterface {}
