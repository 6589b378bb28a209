/*
 * A list whose child class is Smc, one entry per batch.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * SMCの一覧。
 */
public class Smcs extends ListElement {

	public Smcs() {
		setChildClass(Smc.class);
	}
}
