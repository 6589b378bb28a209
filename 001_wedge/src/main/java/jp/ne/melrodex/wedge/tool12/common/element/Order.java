/*
 * Focus-order record; the constants are keys for the previous, component and next entries.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * フォーカス順(CS_ORDER)。
 */
public class Order extends RecordElement {

	public static final String PREVIOUS = "PREVIOUS";
	public static final String COMPONENT = "COMPONENT";
	public static final String NEXT = "NEXT";
}
