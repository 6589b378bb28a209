/*
 * Undoable replacement of one attribute of an element, looked up by key. Execute saves the current
 * attribute before setting the new one, so undo restores it, and restores null if there was none.
 * The row getters give the element's one-based position when its parent is a list element, and 0
 * otherwise.
 */
package jp.ne.melrodex.wedge.tool12.client.command.impl;

import jp.ne.melrodex.wedge.tool12.client.command.ICommand;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * 要素の属性を置き換える操作。
 */
public class UpdateCommand implements ICommand {

	private String attributeKey;
	private IAttribute replaceAttribute;
	private IAttribute oldAttribute = null;
	private IElement element;
	private boolean undo = false;

	public UpdateCommand(String attributeKey, IAttribute replaceAttribute, IElement element) {
		this.attributeKey = attributeKey;
		this.replaceAttribute = replaceAttribute;
		this.element = element;
	}

	/**
	 * テーブルの行 row 、属性の列 column の値を置き換える。
	 */
	public UpdateCommand(int row, int column, String attributeKey, IAttribute replaceAttribute,
			IElement element) {
		// The row and column are not stored; rows are worked out from the element's parent
		// whenever they are asked for.
		this(attributeKey, replaceAttribute, element);
	}

	public void execute() {
		undo = false;
		// This is read on every execute, so a redo after other edits saves the value present at
		// that time.
		oldAttribute = element.getAttribute(attributeKey);
		element.setAttribute(attributeKey, replaceAttribute);
	}

	public void undo() {
		undo = true;
		element.setAttribute(attributeKey, oldAttribute);
	}

	public boolean isUndo() {
		return undo;
	}

	public String getType() {
		return "UPDATE";
	}

	public String getUndoType() {
		return "UPDATE";
	}

	public IElement getElement() {
		return element;
	}

	public String getAttributeKey() {
		return attributeKey;
	}

	public IAttribute getOldAttribute() {
		return oldAttribute;
	}

	public IAttribute getReplaceAttribute() {
		return replaceAttribute;
	}

	public String getFirstRow() {
		return row();
	}

	public String getLastRow() {
		return row();
	}

	private String row() {
		if (element.getParent() instanceof ListElement)
			return String.valueOf(((ListElement) element.getParent()).indexOf(element) + 1);
		return "0";
	}
}
