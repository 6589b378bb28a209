package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * グループの選択値(CS_GROUP_D)。
 */
public class GroupD extends RecordElement {
}
