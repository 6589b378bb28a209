package jp.ne.melrodex.wedge.tool12.client.command.action;

import jp.ne.melrodex.wedge.tool12.client.gui.base.table.BaseTable;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.undo.ToolUndoManager;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * A command that works on a table of a console card.
 */
public abstract class AbstractTableAction<T extends BaseTable> extends AbstractActionCommand {

	/** The table the command works on. */
	private T table = null;

	/** The root card of the table. */
	private RootCard card = null;

	/**
	 * Null until setTable is called. Subclasses use getTable() without a check, so set the table
	 * before action or canDo.
	 */
	public T getTable() {
		return table;
	}

	public void setTable(T table) {
		this.table = table;
	}

	public RootCard getCard() {
		return card;
	}

	public void setCard(RootCard card) {
		this.card = card;
	}

	/**
	 * The undo manager of the card's document; null for a table without a card (the selected rows
	 * of a dialog).
	 */
	public ToolUndoManager getUndoManager() {
		// Null without a card. CommandsImpl then skips undo registration, so the change cannot be
		// undone.
		if (getCard() != null) {
			return getCard().getUndoManager();
		} else {
			return null;
		}
	}

	/**
	 * The document the card shows.
	 */
	public IElement getRootElement() {
		if (card != null) {
			return card.getRootElement();
		} else {
			return null;
		}
	}
}
