/*
 * An attribute holding a single string; getTransferData(String) clones it, which keeps the
 * subclass type, and sets the new string on the copy.
 */
package jp.ne.melrodex.wedge.tool12.common.element.attribute;

/**
 * 文字列の値を持つ属性。
 */
public class SimpleAttribute extends AbstractAttribute {

	private String value = null;

	public SimpleAttribute() {
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 文字列を値とする、この属性と同じ種類の新しい属性。
	 */
	public SimpleAttribute getTransferData(String value) {
		SimpleAttribute a = (SimpleAttribute) clone();
		a.setValue(value);
		return a;
	}
}
