/*
 * A column row of a DMC table definition; construction fixes its record name.
 */
package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * DMC のテーブル定義の列。
 * 1.1形式のレコード DAT_TABLE_D。
 */
public class TableD extends RecordElement {

	public TableD() {
		setRecordName("DAT_TABLE_D");
	}

}
