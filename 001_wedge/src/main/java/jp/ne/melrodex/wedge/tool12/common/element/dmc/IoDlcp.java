package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * DMC の IO DLCP。
 * 1.1形式のレコード DAT_DLCP_H。
 */
public class IoDlcp extends RecordElement {

	public IoDlcp() {
		// IoDlcpTableH, SqlDlcp and SqlDlcpTableH share this record name, so the name alone cannot
		// tell them apart.
		setRecordName("DAT_DLCP_H");
	}

}
