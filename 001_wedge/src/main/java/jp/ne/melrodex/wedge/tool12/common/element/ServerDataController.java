package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * DLCP(CS_DLCP)。
 */
public class ServerDataController extends AbstractExecutable {
}
