/*
 * Client rule element that, before its normal 1.1 export, copies the physical name of the base
 * rule it references into BASECLASS_PNAME.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.io.IOException;
import java.io.Writer;

import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ExternalReferenceAttribute;

/**
 * クライアントルール(CS_CRULE)。
 */
public class ClientRule extends AbstractExecutable {

	/** 基底ルール(BASECLASS が参照)の物理名(クラス名)を、ランタイムが読む BASECLASS_PNAME にも書く */
	public void export11(Writer out, IRootElement root) throws IOException {
		// With no referenced base rule, nothing is written here and any existing BASECLASS_PNAME
		// is left as it is. Otherwise the attribute is replaced on every export.
		if (getAttribute("BASECLASS") instanceof ExternalReferenceAttribute && getAttribute("BASECLASS").getValue() != null)
			addAttributeAndTerminateOld("BASECLASS_PNAME", AttributeBuilder.getInstance().createSimpleAttribute(
					((IElement) getAttribute("BASECLASS").getValue()).getPhysicalName().getValue()));
		super.export11(out, root);
	}
}
