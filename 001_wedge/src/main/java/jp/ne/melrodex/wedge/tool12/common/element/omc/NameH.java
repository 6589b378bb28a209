/*
 * Name master header element; the constructor sets its record name to SYS_NAME_H.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * 名前マスタ（ヘッダ）。
 * 1.1形式のレコード SYS_NAME_H。
 */
public class NameH extends RecordElement {

	public NameH() {
		setRecordName("SYS_NAME_H");
	}

}
