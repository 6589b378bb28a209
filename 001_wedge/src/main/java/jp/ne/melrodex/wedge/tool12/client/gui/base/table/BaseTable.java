package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import javax.swing.JTable;

import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;

/**
 * 要素の一覧を表示するテーブル。
 * @param <E> 表示する要素
 * @param <V> 表示方針
 * @param <M> テーブルモデル
 */
public class BaseTable<E, V, M> extends JTable {

	private IProgramManager programManager = null;
	private CardImpl parentCard = null;

	public BaseTable() {
	}

	public IProgramManager getProgramManager() {
		return programManager;
	}

	public CardImpl getParentCard() {
		return parentCard;
	}
}
