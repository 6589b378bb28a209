/*
 * Root element of a frame document. getListName tells which child list each record class read into
 * the frame goes under. It returns null for any other class, so the caller picks a list name
 * itself.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * CAMCのフレーム(CS_FRAME)。フレームの定義全体のルート要素。
 */
public class Frame extends RootElementImpl {

	/**
	 * 読み込んだ要素を入れるリスト名。
	 */
	protected String getListName(Class c) {
		if (c == FrameIn.class) return "CHILD_IN";
		if (c == FrameOut.class) return "CHILD_OUT";
		if (c == Item.class) return "ITEMS";
		if (c == ProcessBlock.class) return "PROCESSBLOCK";
		if (c == Component.class) return "COMPONENTS";
		if (c == ClientRule.class) return "RULES";
		if (c == ClientTransaction.class) return "TRANS";
		if (c == Group.class) return "GROUPS";
		if (c == Table.class) return "TABLES";
		if (c == Order.class) return "ORDERS";
		// Only Property and FrameProperty match here, because the checks use ==; ItemProperty and
		// other subclasses fall through to null.
		if (c == Property.class || c == FrameProperty.class) return "PROPERTIES";
		return null;
	}
}
