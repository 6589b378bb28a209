/*
 * Root element of an HAMC document. getListName maps record classes to child list names and
 * returns null for anything else. On null, RootElementImpl.getListFor falls back to the record
 * name.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * HAMCのHTMLアプリケーション(CS_FRAME)。定義全体のルート要素。
 */
public class Hamc extends RootElementImpl {

	/**
	 * 読み込んだ要素を入れるリスト名。
	 */
	protected String getListName(Class c) {
		if (c == ExecutionH.class) return "EXECUTIONS";
		if (c == ClientTransaction.class) return "TRANS";
		if (c == ClientRule.class) return "RULES";
		if (c == Item.class) return "ITEMS";
		if (c == ProcessBlock.class) return "PROCESSBLOCK";
		// Only Property itself matches this check; FrameProperty and ItemProperty fall through to
		// null.
		if (c == Property.class) return "PROPERTIES";
		return null;
	}
}
