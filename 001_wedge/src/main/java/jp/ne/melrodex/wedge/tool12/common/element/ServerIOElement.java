package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * サーバーデータを参照する入出力レコード。
 */
public class ServerIOElement extends RecordElement {

	public static final String SERVERDATA = "SERVERDATA";
}
