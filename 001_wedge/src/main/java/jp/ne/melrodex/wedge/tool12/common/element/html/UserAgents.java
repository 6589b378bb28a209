/*
 * Root list of user agents; the constructor sets UserAgent as its child class.
 */
package jp.ne.melrodex.wedge.tool12.common.element.html;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * ユーザエージェント(HTML登録)の一覧。
 */
public class UserAgents extends RootListElement {

	public UserAgents() {
		setChildClass(UserAgent.class);
	}
}
