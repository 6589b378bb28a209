package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * クライアントルールの出力レコード(CS_CRULE_OUT_RECORD)。
 */
public class ClientRuleOut extends IOElement {
}
