/*
 * A key column of a DMC table definition, kept apart from TableD rows by its record name.
 */
package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * DMC のテーブル定義のキー列。
 * 1.1形式のレコード DAT_TABLE_KEY_D。
 */
public class TableDKey extends RecordElement {

	public TableDKey() {
		setRecordName("DAT_TABLE_KEY_D");
	}

}
