/*
 * A data row of a DMC record definition; construction fixes its record name.
 */
package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * DMC のレコード定義の明細（データ）。
 * 1.1形式のレコード DAT_RECORD_D。
 */
public class RecordD extends RecordElement {

	public RecordD() {
		setRecordName("DAT_RECORD_D");
	}

}
