package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.impl.DeleteCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * Removes the selected rows of the table.
 */
public class TableRemoveAction extends AbstractTableAction<DetailTable> {

	public TableRemoveAction() {
		putValue(NAME, getResourceMessage("TableRemoveAction.001"));
		putValue(SHORT_DESCRIPTION, getResourceMessage("TableRemoveAction.002"));
	}

	public void action(ActionEvent e) throws Exception {
		int[] rows = getTable().getSelectedRows();
		ListElement list = getTable().getElement();
		CommandsImpl commands = new CommandsImpl((String) getValue(NAME), getProgramManager(), getUndoManager());
		// from the last row up, so the indexes of the rows still to remove stay valid
		for (int i = rows.length - 1; i >= 0; i--) {
			// Each DeleteCommand has the row as both first and last, so non-adjacent selections
			// work.
			commands.addCommand(new DeleteCommand(rows[i], rows[i], list));
		}
		// Undo runs in reverse, re-inserting from the top row down, so each index is valid again.
		commands.execute();
	}

	public boolean canDo() {
		if (!super.canDo()) {
			return false;
		}
		// Enabled only with at least one selected row. getSelectedRow returns -1 when there is
		// none.
		return getTable().getSelectedRow() >= 0;
	}
}
