package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * 呼び出しトランザクション(CS_CALL_STRAN)。
 */
public class CallTransaction extends AbstractExecutable {
}
