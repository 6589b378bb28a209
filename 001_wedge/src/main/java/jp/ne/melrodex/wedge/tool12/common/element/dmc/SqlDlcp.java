package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * DMC の SQL DLCP。
 * 1.1形式のレコード DAT_DLCP_H。
 */
public class SqlDlcp extends RecordElement {

	public SqlDlcp() {
		// This has the same record name as IoDlcp, IoDlcpTableH and SqlDlcpTableH.
		setRecordName("DAT_DLCP_H");
	}

}
