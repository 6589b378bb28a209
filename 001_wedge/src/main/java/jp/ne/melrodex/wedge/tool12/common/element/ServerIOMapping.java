package jp.ne.melrodex.wedge.tool12.common.element;

import jp.ne.melrodex.wedge.tool12.common.element.attribute.ReferenceAttribute;

/**
 * サーバーIOのマッピング。
 */
public class ServerIOMapping extends RecordElement {

	/**
	 * Every mapping starts with an empty ITEMREF reference attribute.
	 */
	public ServerIOMapping() {
		// the item or server data the row maps to (none until chosen)
		createAndAddAttribute(ReferenceAttribute.class, "ITEMREF");
	}
}
