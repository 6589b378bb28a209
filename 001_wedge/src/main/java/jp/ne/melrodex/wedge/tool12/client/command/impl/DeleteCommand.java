package jp.ne.melrodex.wedge.tool12.client.command.impl;

import jp.ne.melrodex.wedge.tool12.client.command.ICommand;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * リストから要素を削除する操作。取り消すと元の位置に戻す。
 */
public class DeleteCommand implements ICommand {

	private ListElement list;
	private IElement element;
	private int index = -1;
	private boolean undo = false;

	public DeleteCommand(ListElement list, IElement element) {
		this.list = list;
		this.element = element;
	}

	public void execute() {
		undo = false;
		index = list.indexOf(element);
		list.remove(element);
		list.fireDataChanged(this);
	}

	public void undo() {
		undo = true;
		list.add(index, element);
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
		return element;
	}

	public String getFirstRow() {
		return String.valueOf(index + 1);
	}

	public String getLastRow() {
		return String.valueOf(index + 1);
	}
}
