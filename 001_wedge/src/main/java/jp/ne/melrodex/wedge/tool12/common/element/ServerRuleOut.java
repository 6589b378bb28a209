package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * サーバールールの出力レコード(CS_SRULE_OUT_RECORD)。
 */
public class ServerRuleOut extends ServerIOElement {
}
