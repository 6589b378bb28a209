/*
 * An OMC business rule held as an external element; it starts with its logical and physical names
 * both set to empty strings.
 */
package jp.ne.melrodex.wedge.tool12.common.element.external;

import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * OMC のビジネスルール (SYS_BUSINESSRULE) を外部から参照する要素（Omc に保持）。
 */
public class BusinessRule extends RecordElement implements IExternalElement {

	/** 論理名・物理名を持つ(OMC にないベースルールを構造のウィンドウが名前を付けて作る) */
	public BusinessRule() {
		setLogicalName("");
		setPhysicalName("");
	}
}
