/*
 * The header of a DMC data definition; construction fixes its record name.
 */
package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * DMC のデータ定義（ヘッダ）。
 * 1.1形式のレコード DAT_DATA_H。
 */
public class DataH extends RecordElement {

	public DataH() {
		setRecordName("DAT_DATA_H");
	}

}
