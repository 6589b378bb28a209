package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * サーバールール(CS_SRULE)。
 */
public class ServerRule extends AbstractExecutable {
}
