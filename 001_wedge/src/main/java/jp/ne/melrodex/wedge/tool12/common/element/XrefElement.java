package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * 要素の逆参照(XRefInfo)のリスト。書き出しの対象外。
 */
public class XrefElement extends ListElement {
}
