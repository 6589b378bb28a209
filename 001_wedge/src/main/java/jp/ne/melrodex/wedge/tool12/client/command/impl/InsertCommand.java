/*
 * Undoable insertion into a list element at a fixed index. The first execute asks the list to
 * create a new element there and remembers it. Later executes, as redo, reinsert that same object,
 * and undo removes it, so every undo and redo cycle acts on one element. Listeners are notified
 * after each change.
 */
package jp.ne.melrodex.wedge.tool12.client.command.impl;

import jp.ne.melrodex.wedge.tool12.client.command.ICommand;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * リストの index の位置に、リストの要素クラスの新しい要素を挿入する操作。
 */
public class InsertCommand implements ICommand {

	protected ListElement list;
	protected int index;
	/** 挿入した要素(やり直しでは同じ要素を戻す) */
	protected IElement element = null;
	private boolean undo = false;

	public InsertCommand(int index, ListElement list) {
		this.index = index;
		this.list = list;
	}

	public void execute() {
		undo = false;
		if (element == null)
			element = (IElement) list.addNew(index);
		else
			list.add(index, element);
		list.fireDataChanged(this);
	}

	public void undo() {
		undo = true;
		list.remove(element);
		list.fireDataChanged(this);
	}

	public boolean isUndo() {
		return undo;
	}

	public String getType() {
		return "INSERT";
	}

	public String getUndoType() {
		return "DELETE";
	}

	/** 挿入した要素(実行前は null) */
	public IElement getElement() {
		return element;
	}

	public ListElement getList() {
		return list;
	}

	public String getFirstRow() {
		return String.valueOf(index + 1);
	}

	/**
	 * Both row getters return the same one-based index, because only a single row is inserted.
	 */
	public String getLastRow() {
		return String.valueOf(index + 1);
	}
}
