/*
 * Data controller header element; the constructor sets its record name to SYS_DLCP_H.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * データコントローラ（ヘッダ）。
 * 1.1形式のレコード SYS_DLCP_H。
 */
public class DlcpH extends RecordElement {

	public DlcpH() {
		setRecordName("SYS_DLCP_H");
	}

}
