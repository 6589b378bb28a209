/*
 * Base class for rules run on the HTML gateway: its constructor sets rule type 5 through
 * setThisRuleType, and everything else comes from AbstractHtmlGatewayRule.
 */
package jp.ne.melrodex.wedge.rule.base;

import jp.ne.melrodex.wedge.rule.AbstractHtmlGatewayRule;

/**
 * HTMLゲートウェイで実行するビジネスルールの基底クラス。<br>
 * リクエスト、レスポンス、出力HTMLはAbstractHtmlGatewayRuleのものを使う。
 */
public abstract class AbstractHtmlGateway extends AbstractHtmlGatewayRule {

  public AbstractHtmlGateway() {
    setThisRuleType();
  }

  /**
   * ルールの種類を自身に設定する
   */
  protected void setThisRuleType() {
    setRuleType(5);
  }
}
