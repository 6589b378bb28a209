package jp.ne.melrodex.wedge.rule.base.interfaces;

import jp.ne.melrodex.wedge.run.interfaces.ServerDcRuleInterface;

/**
 * サーバＤＣ用Ruleインターフェース
 */
public interface ServerDCInterface extends ServerInterface, ServerDcRuleInterface {}
