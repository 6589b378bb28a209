package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * SQL DLCP の明細。
 * 1.1形式のレコード DAT_DLCP_D。
 */
public class DlcpD extends RecordElement {

	public DlcpD() {
		// DlcpDSelect, DlcpDWhere and DlcpDOrder inherit this record name.
		setRecordName("DAT_DLCP_D");
	}

}
