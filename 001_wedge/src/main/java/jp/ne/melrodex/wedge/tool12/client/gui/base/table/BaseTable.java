/*
 * Base JTable that holds the program manager, the parent card and the shown element for
 * subclasses. The model, policy and selection getters return null here, so a subclass overrides
 * the ones it supports. dispose drops the held references.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import javax.swing.JTable;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * 要素の一覧を表示するテーブル。
 * @param <E> 表示する要素
 * @param <V> 表示方針
 * @param <M> テーブルモデル
 */
public class BaseTable<E, V, M extends BaseTableModel> extends JTable {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so these references are not written if the table is serialized.
	 */
	private transient IProgramManager programManager = null;
	private transient CardImpl parentCard = null;
	private transient E element = null;

	public BaseTable() {
	}

	public IProgramManager getProgramManager() {
		return programManager;
	}

	public void setProgramManager(IProgramManager programManager) {
		this.programManager = programManager;
	}

	public CardImpl getParentCard() {
		return parentCard;
	}

	public void setParentCard(CardImpl parentCard) {
		this.parentCard = parentCard;
	}

	/** 表示している要素 */
	public E getElement() {
		return element;
	}

	public void setElement(E element) {
		this.element = element;
	}

	/** 表のモデル */
	public M getTableModel() {
		// AttributeTable, for one, overrides this to return its own model.
		return null;
	}

	/** 表示方針 */
	public ViewPolicy getViewPolicy() {
		return null;
	}

	/** 選択されている行の要素 */
	public IElement getSelectedElement() {
		return null;
	}

	/** Enterキーで次の行へ移る既定の動作を外す */
	public void removeEnterKeyInputMap() {
		// Binding ENTER to an action name with no action behind it replaces JTable's own ENTER
		// binding in this input map.
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "none");
	}

	public void dispose() {
		element = null;
		parentCard = null;
		programManager = null;
	}
}
