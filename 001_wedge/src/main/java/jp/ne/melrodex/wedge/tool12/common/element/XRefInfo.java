/*
 * One back-reference: the element and attribute name that point at an element, set together by
 * setXrefInfo. Reference import does nothing for it.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.io.Writer;

import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * 逆参照1件: どの要素のどの属性から参照されているか。
 */
public class XRefInfo extends ElementImpl {

	/** 参照元の要素 */
	private IElement element = null;

	/** 参照元の属性名 */
	private String attributeName = null;

	public XRefInfo() {
	}

	public void setXrefInfo(IElement element, String attributeName) {
		this.element = element;
		this.attributeName = attributeName;
	}

	public IElement getElement() {
		return element;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void terminate() {
		// Drops the link to the source element before the base teardown, so a terminated entry no
		// longer holds the referring element.
		element = null;
		super.terminate();
	}

	/** 逆参照は参照する側から書き出すので、ここでは何も書かない */
	public void export11(Writer out, IRootElement root) {
	}

	public void importRef2(IRootElement root, MapList roots) {
	}
}
