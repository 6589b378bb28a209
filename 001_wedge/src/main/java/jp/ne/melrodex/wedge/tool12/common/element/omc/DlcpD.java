/*
 * Data controller detail element; the constructor sets its record name to SYS_DLCP_D.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * データコントローラの明細。
 * 1.1形式のレコード SYS_DLCP_D。
 */
public class DlcpD extends RecordElement {

	public DlcpD() {
		setRecordName("SYS_DLCP_D");
	}

}
