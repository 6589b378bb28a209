/*
 * Undoable move of a contiguous block of rows within one list element. Execute and undo share one
 * helper, which removes the block from its end backwards and reinserts it in order at the
 * destination. Undo moves the block from to back to first.
 */
package jp.ne.melrodex.wedge.tool12.client.command.impl;

import jp.ne.melrodex.wedge.tool12.client.command.ICommand;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * リストの行 first から last までを to の位置へ移す操作。
 */
public class RowMoveCommand implements ICommand {

	private int first;
	private int last;
	private int to;
	private ListElement list;
	private boolean undo = false;

	public RowMoveCommand(int first, int last, int to, ListElement list) {
		this.first = first;
		this.last = last;
		this.to = to;
		this.list = list;
	}

	public void execute() {
		undo = false;
		move(first, last, to);
	}

	public void undo() {
		undo = true;
		// For first 1, last 3 and to 5, the block now sits at rows 5 to 7, so undo moves 5 to 7
		// back to 1.
		move(to, to + last - first, first);
	}

	private void move(int from, int end, int dest) {
		IElement[] rows = new IElement[end - from + 1];
		// Removing from the end keeps the lower indices valid, and dest counts positions in the
		// list after the block is removed.
		for (int i = end; i >= from; i--)
			rows[i - from] = list.remove(i);
		for (int i = 0; i < rows.length; i++)
			list.add(dest + i, rows[i]);
		list.fireDataChanged(this);
	}

	public boolean isUndo() {
		return undo;
	}

	public String getType() {
		return "ROWMOVE";
	}

	public String getUndoType() {
		return "ROWMOVE";
	}

	public IElement getElement() {
		return list;
	}

	public String getFirstRow() {
		return String.valueOf(first + 1);
	}

	public String getLastRow() {
		return String.valueOf(last + 1);
	}

	/** 移動先の行(1始まり) */
	public String getTo() {
		return String.valueOf(to + 1);
	}
}
