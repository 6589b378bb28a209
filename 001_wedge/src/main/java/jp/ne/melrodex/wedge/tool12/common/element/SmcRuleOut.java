package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * SMCルールの出力レコード(BAT_RULE_OUT_RECORD)。
 */
public class SmcRuleOut extends SmcIOElement {
}
