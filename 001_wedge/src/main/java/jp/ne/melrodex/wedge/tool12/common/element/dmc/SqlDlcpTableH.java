/*
 * A per-table SQL DLCP header for insert, update, delete or query; construction sets the record
 * name DAT_DLCP_H.
 */
package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * テーブルごとの SQL DLCP（INSERT/UPDATE/DELETE/QUERY）。
 * 1.1形式のレコード DAT_DLCP_H。
 */
public class SqlDlcpTableH extends RecordElement {

	public SqlDlcpTableH() {
		setRecordName("DAT_DLCP_H");
	}

}
