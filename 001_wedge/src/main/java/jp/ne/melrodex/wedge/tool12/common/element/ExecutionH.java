package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * HAMCの実行定義(CS_EXECUTION_H)。
 */
public class ExecutionH extends RecordElement {
}
