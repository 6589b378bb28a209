/*
 * A detail row of a DMC data definition; construction fixes its record name.
 */
package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * DMC のデータ定義の明細。
 * 1.1形式のレコード DAT_DATA_D。
 */
public class DataD extends RecordElement {

	public DataD() {
		setRecordName("DAT_DATA_D");
	}

}
