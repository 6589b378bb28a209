/*
 * HTML header root element whose getListName puts HtmlD children in the CHILD list and returns
 * null for any other class.
 */
package jp.ne.melrodex.wedge.tool12.common.element.html;

import jp.ne.melrodex.wedge.tool12.common.element.RootElementImpl;

/**
 * HTML登録のHTML(HREG_HTML_H_ALL)。明細(HtmlD)を CHILD に持つルート要素。
 */
public class HtmlH extends RootElementImpl {

	protected String getListName(Class c) {
		if (c == HtmlD.class)
			return "CHILD";
		return null;
	}
}
