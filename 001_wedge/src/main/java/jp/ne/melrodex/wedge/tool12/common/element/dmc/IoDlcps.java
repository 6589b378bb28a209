/*
 * A root list of DMC IO mappers whose children are IoDlcp headers.
 */
package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * IO マッパー(DMC)の一覧。
 */
public class IoDlcps extends RootListElement {

	public IoDlcps() {
		setChildClass(IoDlcp.class);
	}
}
