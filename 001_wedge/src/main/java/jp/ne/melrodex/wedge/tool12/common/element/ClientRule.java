package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * クライアントルール(CS_CRULE)。
 */
public class ClientRule extends AbstractExecutable {
}
