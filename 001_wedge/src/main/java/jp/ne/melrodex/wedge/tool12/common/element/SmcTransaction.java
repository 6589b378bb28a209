package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * SMCのトランザクション(BAT_TRAN)。
 */
public class SmcTransaction extends RecordElement {
}
