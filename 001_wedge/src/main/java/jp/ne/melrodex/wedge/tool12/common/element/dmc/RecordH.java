/*
 * The header of a DMC record definition; construction fixes its record name.
 */
package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * DMC のレコード定義（ヘッダ）。
 * 1.1形式のレコード DAT_RECORD_H。
 */
public class RecordH extends RecordElement {

	public RecordH() {
		setRecordName("DAT_RECORD_H");
	}

}
