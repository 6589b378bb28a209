/*
 * The header of a DMC table definition; construction fixes its record name.
 */
package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * DMC のテーブル定義（ヘッダ）。
 * 1.1形式のレコード DAT_TABLE_H。
 */
public class TableH extends RecordElement {

	public TableH() {
		setRecordName("DAT_TABLE_H");
	}

}
