/*
 * Holds one target element plus the parent element under which back-references are filed. The
 * parent must be set before setValue for registration to happen, and clone and terminate both
 * clear it.
 */
package jp.ne.melrodex.wedge.tool12.common.element.attribute;

import jp.ne.melrodex.wedge.tool12.common.element.ElementImpl;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * 同じ文書(ルート要素)の中の要素を参照する属性。
 * 参照先の逆参照リストは、値の設定時に所有要素として登録/解除する。
 */
public class ReferenceAttribute extends AbstractAttribute {

	private IElement value = null;

	/** 逆参照を登録する所有要素 */
	private ElementImpl parentElement = null;

	public ReferenceAttribute() {
	}

	public IElement getValue() {
		return value;
	}

	public void setValue(IElement value) {
		// Setting the same target again removes its entry and adds it back, and a null value
		// clears the old entry without adding one.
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
		ReferenceAttribute a = (ReferenceAttribute) super.clone();
		a.parentElement = null;
		return a;
	}
}
