/*
 * Layout record for a component; the constants are string keys for the component, position, size
 * and parent.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * コンポーネントの配置(CS_LAYOUT)。IDは常に0として読み込む。
 */
public class Layout extends RecordElement {

	public static final String COMPONENT = "COMPONENT";
	public static final String X_POS = "X";
	public static final String Y_POS = "Y";
	public static final String WIDTH = "WIDTH";
	public static final String HEIGHT = "HEIGHT";
	public static final String PARENT = "PARENT";
}
