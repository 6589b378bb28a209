/*
 * A list whose child class is ServerSub, one entry per server sub.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * サーバーサブ(SAMC)の一覧。
 */
public class Servers extends ListElement {

	public Servers() {
		setChildClass(ServerSub.class);
	}
}
