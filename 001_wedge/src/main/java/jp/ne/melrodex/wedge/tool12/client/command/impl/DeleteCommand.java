/*
 * Undoable removal of one element, or of a contiguous row range, from a list element. The element
 * form looks up its index again on each execute. Rows are removed from last down to first so the
 * lower indices stay valid, and they are kept for undo. Undo reinserts them in order at their
 * original positions. Both steps notify the list's listeners.
 */
package jp.ne.melrodex.wedge.tool12.client.command.impl;

import jp.ne.melrodex.wedge.tool12.client.command.ICommand;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * リストから要素(または連続する行)を削除する操作。取り消すと元の位置に戻す。
 */
public class DeleteCommand implements ICommand {

	private ListElement list;
	private IElement element;
	private int index = -1;
	private int last = -1;
	private IElement[] removed = null;
	private boolean undo = false;

	public DeleteCommand(ListElement list, IElement element) {
		this.list = list;
		this.element = element;
	}

	/**
	 * リストの行 first から last までを削除する。
	 */
	public DeleteCommand(int first, int last, ListElement list) {
		this.list = list;
		this.index = first;
		this.last = last;
	}

	public void execute() {
		undo = false;
		if (element != null) {
			index = list.indexOf(element);
			last = index;
		}
		// For first 2 and last 4 the array holds three rows, and the row that was at index 2 goes
		// into slot 0.
		removed = new IElement[last - index + 1];
		for (int i = last; i >= index; i--)
			removed[i - index] = list.remove(i);
		list.fireDataChanged(this);
	}

	public void undo() {
		undo = true;
		for (int i = 0; i < removed.length; i++)
			list.add(index + i, removed[i]);
		list.fireDataChanged(this);
	}

	public boolean isUndo() {
		return undo;
	}

	public String getType() {
		return "DELETE";
	}

	public String getUndoType() {
		return "INSERT";
	}

	public IElement getElement() {
		return element != null ? element : list;
	}

	public String getFirstRow() {
		return String.valueOf(index + 1);
	}

	public String getLastRow() {
		return String.valueOf(last + 1);
	}
}
