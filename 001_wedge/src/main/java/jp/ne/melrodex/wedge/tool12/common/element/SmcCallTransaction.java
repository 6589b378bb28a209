package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * SMCの呼び出しトランザクション(BAT_CALL_STRAN)。
 */
public class SmcCallTransaction extends CallTransaction {
}
