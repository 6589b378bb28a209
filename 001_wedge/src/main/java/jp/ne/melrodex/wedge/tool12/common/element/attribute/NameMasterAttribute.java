/*
 * A string attribute whose allowed values come from the name master list named by masterName; a
 * pasted string is accepted only if it appears in that list.
 */
package jp.ne.melrodex.wedge.tool12.common.element.attribute;

import jp.ne.melrodex.wedge.tool12.common.nlibrary.NameMaster;

/**
 * 名前マスタの選択肢から値を取る属性。
 */
public class NameMasterAttribute extends SimpleAttribute {

	/** 名前マスタの種類 */
	private String masterName = null;

	public NameMasterAttribute() {
	}

	public NameMasterAttribute(String masterName) {
		this.masterName = masterName;
	}

	public String getMasterName() {
		return masterName;
	}

	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}

	/**
	 * 文字列を値とする新しい属性。選択肢に無い値なら null。
	 */
	public NameMasterAttribute getTransferData(String value) {
		String[] list = getValueList();
		// A null list accepts nothing, and matching is exact and case-sensitive, so a value
		// outside the choices returns null instead of a copy.
		for (int i = 0; list != null && i < list.length; i++) {
			if (list[i].equals(value))
				return (NameMasterAttribute) super.getTransferData(value);
		}
		return null;
	}

	/** 選択肢の値の一覧 */
	public String[] getValueList() {
		return NameMaster.getInstance().getValueList(masterName);
	}
}
