/*
 * A per-table IO DLCP header that shares the DAT_DLCP_H record name with IoDlcp and SqlDlcp.
 */
package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * テーブルごとの IO DLCP。
 * 1.1形式のレコード DAT_DLCP_H。
 */
public class IoDlcpTableH extends RecordElement {

	public IoDlcpTableH() {
		setRecordName("DAT_DLCP_H");
	}

}
