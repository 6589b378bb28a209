/*
 * A root list of per-table SQL mappers whose children are SqlDlcpTableH headers.
 */
package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.RootListElement;

/**
 * テーブルごとの SQL マッパー(DMC)の一覧。
 */
public class SqlDlcps extends RootListElement {

	public SqlDlcps() {
		setChildClass(SqlDlcpTableH.class);
	}
}
