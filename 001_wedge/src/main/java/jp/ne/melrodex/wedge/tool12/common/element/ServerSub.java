/*
 * A SAMC server sub root that tells its superclass which named child list each read element class
 * goes into; any other class gets null.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * SAMCのサーバーサブ(CS_SERVERSUB)。定義全体のルート要素。
 */
public class ServerSub extends RootElementImpl {

	/**
	 * 読み込んだ要素を入れるリスト名。
	 */
	protected String getListName(Class c) {
		if (c == ServerDataController.class) return "CHILD_DC";
		if (c == ServerRule.class) return "CHILD_RULES";
		if (c == CallTransaction.class) return "CHILD_CALLTRANS";
		if (c == ServerTransaction.class) return "CHILD_TRANS";
		if (c == ServerData.class) return "SERVERDATAS";
		return null;
	}
}
