package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * SMCのDLCP(BAT_DLCP)。
 */
public class SmcDataController extends AbstractExecutable {
}
