package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * SMCルールの入力レコード(BAT_RULE_IN_RECORD)。
 */
public class SmcRuleIn extends SmcIOElement {
}
