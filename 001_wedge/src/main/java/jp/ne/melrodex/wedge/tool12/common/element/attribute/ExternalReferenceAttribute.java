/*
 * Holds one element from another document's cache, plus the parent element under which
 * back-references are filed; clone and terminate both clear that parent.
 */
package jp.ne.melrodex.wedge.tool12.common.element.attribute;

import jp.ne.melrodex.wedge.tool12.common.element.ElementImpl;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * 他のAMCの要素(外部要素のキャッシュ)を参照する属性。
 * 参照先の逆参照リストは、値の設定時に所有要素として登録/解除する。
 */
public class ExternalReferenceAttribute extends AbstractAttribute {

	private IElement value = null;

	/** 逆参照を登録する所有要素 */
	private ElementImpl parentElement = null;

	public ExternalReferenceAttribute() {
	}

	public IElement getValue() {
		return value;
	}

	public void setValue(IElement value) {
		// Registration happens only while a parent is set, and a value set before setParentElement
		// is not registered by that later call. A null value clears the old entry without adding
		// one.
		if (this.value != null && parentElement != null)
			this.value.removeReference(parentElement, getName());
		this.value = value;
		if (value != null && parentElement != null)
			value.addReferences(parentElement, getName());
	}

	public void setParentElement(ElementImpl parentElement) {
		this.parentElement = parentElement;
	}

	public ElementImpl getParentElement() {
		return parentElement;
	}

	public void terminate() {
		value = null;
		parentElement = null;
		super.terminate();
	}

	public IAttribute clone() {
		ExternalReferenceAttribute a = (ExternalReferenceAttribute) super.clone();
		a.parentElement = null;
		return a;
	}
}
