package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * サーバールールの入力レコード(CS_SRULE_IN_RECORD)。
 */
public class ServerRuleIn extends ServerIOElement {
}
