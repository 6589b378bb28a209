/*
 * Shifts the selected block of rows up by one row. A RowMoveCommand over the first to last
 * selected indices, with its target one row above the first, runs through CommandsImpl, and the
 * moved block is then re-selected.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.impl.RowMoveCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * Moves the selected rows of the table one row up.
 */
public class TableRowUpAction extends AbstractTableAction<DetailTable> {

	public TableRowUpAction() {
		putValue(NAME, getResourceMessage("TableRowUpAction.001"));
		putValue(SHORT_DESCRIPTION, getResourceMessage("TableRowUpAction.002"));
	}

	public void action(ActionEvent e) throws Exception {
		int[] rows = getTable().getSelectedRows();
		int first = rows[0];
		int last = rows[rows.length - 1];
		int to = first - 1;
		CommandsImpl commands = new CommandsImpl((String) getValue(NAME), getProgramManager(), getUndoManager());
		commands.addCommand(new RowMoveCommand(first, last, to, getTable().getElement()));
		commands.execute();
		getTable().getSelectionModel().setSelectionInterval(to, to + last - first);
	}

	public boolean canDo() {
		if (!super.canDo()) {
			return false;
		}
		// A selection at row 0 cannot move higher, so the row from getSelectedRow must be at least
		// 1.
		return getTable().getSelectedRow() > 0;
	}
}
