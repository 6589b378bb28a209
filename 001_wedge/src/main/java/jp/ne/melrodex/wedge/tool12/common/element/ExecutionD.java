package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * HAMCの実行定義の明細(CS_EXECUTION_D)。
 */
public class ExecutionD extends RecordElement {
}
