/*
 * An element that, on import, keeps any attribute its parent class does not recognise by storing
 * the raw value as a new simple attribute under that name. Export and reference import throw
 * UnsupportedOperationException.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.io.IOException;
import java.io.Writer;

import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * 未知の属性を単純属性として取り込む汎用要素。
 * 
 */
public class SimpleElement extends ElementImpl {
	
	public SimpleElement() {		
	}

	public void export11(final Writer writer, final IRootElement rootElement)
		throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	protected boolean import2(
		final String attributeName, final String value, final MapList referMap) {
		// Unrecognised names replace any existing attribute of the same name, and the method then
		// reports the attribute as handled.
		boolean flag = super.import2(attributeName, value, referMap);

		if (!flag) {
			flag = true;

			addAttributeAndTerminateOld(attributeName, 
					AttributeBuilder.getInstance().createSimpleAttribute(value));
		}

		return flag;
	}

	public void importRef2(
		final IRootElement rootElement, final MapList referMap) {
		throw new UnsupportedOperationException();
	} 

}
