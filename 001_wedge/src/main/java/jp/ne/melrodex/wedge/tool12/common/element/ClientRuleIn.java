package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * クライアントルールの入力レコード(CS_CRULE_IN_RECORD)。
 */
public class ClientRuleIn extends IOElement {
}
