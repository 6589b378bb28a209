/*
 * Root list of HTML headers; the constructor sets HtmlH as its child class.
 */
package jp.ne.melrodex.wedge.tool12.common.element.html;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * HTML(HTML登録)の一覧。
 */
public class Htmls extends RootListElement {

	public Htmls() {
		setChildClass(HtmlH.class);
	}
}
