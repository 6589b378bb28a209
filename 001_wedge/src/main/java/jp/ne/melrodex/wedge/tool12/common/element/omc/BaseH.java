/*
 * Base class header element; the constructor sets its record name to SYS_BASE_H.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * ベースクラス（ヘッダ）。
 * 1.1形式のレコード SYS_BASE_H。
 */
public class BaseH extends RecordElement {

	public BaseH() {
		setRecordName("SYS_BASE_H");
	}

}
