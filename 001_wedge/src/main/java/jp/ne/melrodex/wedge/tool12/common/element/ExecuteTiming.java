package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * 動作タイミング(CS_EXECUTE_TIMING)。
 */
public class ExecuteTiming extends RecordElement {
}
