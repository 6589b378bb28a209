/*
 * Base class detail element; the constructor sets its record name to SYS_BASE_D.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * ベースクラスの明細。
 * 1.1形式のレコード SYS_BASE_D。
 */
public class BaseD extends RecordElement {

	public BaseD() {
		setRecordName("SYS_BASE_D");
	}

}
