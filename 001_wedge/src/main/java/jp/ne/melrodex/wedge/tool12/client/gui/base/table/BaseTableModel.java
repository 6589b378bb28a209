package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import javax.swing.table.AbstractTableModel;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * 要素の一覧のテーブルモデル。
 * @param <V> 表示方針
 * @param <E> 表示する要素
 */
public abstract class BaseTableModel<V, E> extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private transient E element = null;
	private transient V viewPolicy = null;
	private transient CardImpl parentCard = null;
	private transient IProgramManager programManager = null;

	public E getElement() {
		return element;
	}

	public void setElement(E element) {
		this.element = element;
	}

	public V getViewPolicy() {
		return viewPolicy;
	}

	public void setViewPolicy(V viewPolicy) {
		this.viewPolicy = viewPolicy;
	}

	public CardImpl getParentCard() {
		return parentCard;
	}

	public void setParentCard(CardImpl parentCard) {
		this.parentCard = parentCard;
	}

	public IProgramManager getProgramManager() {
		return programManager;
	}

	public void setProgramManager(IProgramManager programManager) {
		this.programManager = programManager;
	}

	/** セルの更新を実行する前の通知(派生クラスが必要なら使う) */
	protected void fireCellUpdateBefore(CommandsImpl commands, E element, String key,
			IAttribute value, int row, int column) {
	}

	/** セルの更新を実行した後の通知 */
	protected void fireCellUpdateAfter(CommandsImpl commands, E element, String key, int row,
			int column) {
		fireTableRowsUpdated(row, row);
	}

	public void dispose() {
		element = null;
		viewPolicy = null;
		parentCard = null;
		programManager = null;
	}
}
