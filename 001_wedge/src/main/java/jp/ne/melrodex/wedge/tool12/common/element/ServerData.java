package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * サーバーデータ(CS_SERVERDATA)。
 */
public class ServerData extends RecordElement {

	public static final String DATA_D = "DATA_D";
	public static final String ITEMTYPE = "ITEM_TYPE";
}
