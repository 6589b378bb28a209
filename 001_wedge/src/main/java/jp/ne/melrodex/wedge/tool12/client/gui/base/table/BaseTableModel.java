/*
 * Base table model that holds the displayed element, view policy, parent card and program manager
 * for subclasses to read, plus a list of cell update listeners. A subclass's edit path calls
 * fireCellUpdateBefore, then executes the command batch, then calls fireCellUpdateAfter, which
 * also repaints the edited row. dispose clears the held references but leaves the listeners
 * registered.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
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

	/** セルの更新のリスナー */
	private transient List<ICellUpdateListener> updateListeners = new ArrayList<ICellUpdateListener>();

	public void addUpdateListener(ICellUpdateListener l) {
		// A listener added twice is notified twice, and one remove takes out only one of those
		// entries.
		updateListeners.add(l);
	}

	public void removeUpdateListener(ICellUpdateListener l) {
		updateListeners.remove(l);
	}

	/** セルの更新を実行する前にリスナーへ通知する(リスナーは操作を加えられる) */
	protected void fireCellUpdateBefore(CommandsImpl commands, E element, String key,
			IAttribute value, int row, int column) {
		// Looping over a copy lets a listener add or remove listeners during its callback without
		// a ConcurrentModificationException. The element is cast to IElement before it is passed
		// on.
		for (ICellUpdateListener l : new ArrayList<ICellUpdateListener>(updateListeners))
			l.updateBefore(commands, (IElement) element, key, value, row, column);
	}

	/** セルの更新を実行した後にリスナーへ通知し、行を描き直す */
	protected void fireCellUpdateAfter(CommandsImpl commands, E element, String key, int row,
			int column) {
		for (ICellUpdateListener l : new ArrayList<ICellUpdateListener>(updateListeners))
			l.updateAfter(commands, (IElement) element, key, row, column);
		// The row is repainted after the listeners run, so the view shows whatever they changed in
		// that row.
		fireTableRowsUpdated(row, row);
	}

	public void dispose() {
		element = null;
		viewPolicy = null;
		parentCard = null;
		programManager = null;
	}
}
