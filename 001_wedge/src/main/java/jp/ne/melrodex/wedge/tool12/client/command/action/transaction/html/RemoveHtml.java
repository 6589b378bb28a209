package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.html;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Removes an HTML page (CS_HTML_H) with its pages per user agent.
 */
public class RemoveHtml extends RemoveBySelectId<IElement> {

	public String getServerName() {
		return "HREG";
	}

	/**
	 * Typed on IElement, so no specific element class is needed. Only these names choose the
	 * target.
	 */
	public String getTransactionName() {
		return "TRAN_DELETE_HTML_HD";
	}
}
