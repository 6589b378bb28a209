package jp.ne.melrodex.wedge.tool12.common.element.dmc;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * テーブルごとの SQL マッパー(DMC)の一覧。
 */
public class SqlDlcps extends ListElement {

	public SqlDlcps() {
		setChildClass(SqlDlcpTableH.class);
	}
}
