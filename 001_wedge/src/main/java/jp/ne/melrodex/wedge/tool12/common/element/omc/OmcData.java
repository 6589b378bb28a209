/*
 * OMC data definition element; the constructor sets its record name to OMC_DATA.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * OMC のデータ定義。
 * 1.1形式のレコード OMC_DATA。
 */
public class OmcData extends RecordElement {

	public OmcData() {
		setRecordName("OMC_DATA");
	}

}
