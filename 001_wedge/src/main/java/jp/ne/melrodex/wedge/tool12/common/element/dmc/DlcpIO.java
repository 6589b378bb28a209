/*
 * An input or output data row of a DLCP; DlcpIn and DlcpOut share its record name.
 */
package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * DLCP の入出力データ。
 * 1.1形式のレコード DAT_DLCP_DATA_D。
 */
public class DlcpIO extends RecordElement {

	public DlcpIO() {
		setRecordName("DAT_DLCP_DATA_D");
	}

}
