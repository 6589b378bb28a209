/*
 * List element whose new rows, made by addNew, are Hamc instances.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * HAMCの一覧。
 */
public class Hamcs extends ListElement {

	public Hamcs() {
		setChildClass(Hamc.class);
	}
}
