package jp.ne.melrodex.wedge.tool12.client.command.action;

import jp.ne.melrodex.wedge.tool12.client.gui.base.table.BaseTable;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;

/**
 * A command that works on a table of a console card.
 */
public abstract class AbstractTableAction<T extends BaseTable> extends AbstractActionCommand {

	/** The table the command works on. */
	private T table = null;

	/** The root card of the table. */
	private RootCard card = null;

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
}
