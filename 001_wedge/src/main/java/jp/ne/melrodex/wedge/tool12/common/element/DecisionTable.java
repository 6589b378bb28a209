package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * デシジョンテーブル(CS_DECISION_TABLE)。
 */
public class DecisionTable extends AbstractExecutable {
}
