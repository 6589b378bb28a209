/*
 * A server data record that takes the record name BAT_DATA when its root is an Smc, and maps its
 * DATA_D attribute to the DATA_D_ID field name.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * サーバーデータ(CS_SERVERDATA)。バッチ(SMC)のデータは BAT_DATA。
 */
public class ServerData extends RecordElement {

	public static final String DATA_D = "DATA_D";
	public static final String ITEMTYPE = "ITEM_TYPE";

	public String getRecordName() {
		return getRootElement() instanceof Smc ? "BAT_DATA" : super.getRecordName();
	}

	/** データ定義の参照は DATA_D_ID 列に書く */
	protected String getFieldName11(String attributeName) {
		return DATA_D.equals(attributeName) ? "DATA_D_ID" : attributeName;
	}
}
