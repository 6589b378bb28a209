package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * SMCのルール(CS_SRULE)。
 */
public class SmcRule extends AbstractExecutable {
}
