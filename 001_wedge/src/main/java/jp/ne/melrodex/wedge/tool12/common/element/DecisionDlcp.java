package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * デシジョンテーブルの実行(CS_DECISION_DLCP)。
 */
public class DecisionDlcp extends RecordElement {
}
