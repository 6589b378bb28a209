/*
 * List element whose new rows, made by addNew, are Frame instances.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * フレーム(CAMC)の一覧。
 */
public class Frames extends ListElement {

	public Frames() {
		setChildClass(Frame.class);
	}
}
