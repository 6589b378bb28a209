/*
 * Name master value element; the constructor sets its record name to SYS_NAME_D.
 */
package jp.ne.melrodex.wedge.tool12.common.element.omc;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * 名前マスタの値。
 * 1.1形式のレコード SYS_NAME_D。
 */
public class NameD extends RecordElement {

	public NameD() {
		setRecordName("SYS_NAME_D");
	}

}
