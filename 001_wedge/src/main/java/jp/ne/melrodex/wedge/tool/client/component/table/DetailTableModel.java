package jp.ne.melrodex.wedge.tool.client.component.table;

import jp.ne.melrodex.wedge.tool.client.base.BaseTableModel;

/**
 * DetailTableModel クラスです。
 * 詳細テーブルのモデルです。
 */
public final class DetailTableModel extends BaseTableModel {

	/**
	 * コンストラクタです。
	 */
	public DetailTableModel() {
	}
	
}
