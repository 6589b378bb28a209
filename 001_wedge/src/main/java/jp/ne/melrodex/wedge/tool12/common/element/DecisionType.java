package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * デシジョンテーブルの種類(CS_DECISION_TYPE)。
 */
public class DecisionType extends RecordElement {
}
