package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * SMCの呼び出しトランザクション。
 */
public class SmcCallTransaction extends AbstractExecutable {
}
