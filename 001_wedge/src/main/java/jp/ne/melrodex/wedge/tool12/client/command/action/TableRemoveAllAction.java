/*
 * Deletes every element of the table's list in one step: a single DeleteCommand over indices 0 to
 * size - 1 runs inside a CommandsImpl that is named after the action and given the program and
 * undo managers.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.impl.DeleteCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * Removes every row of the table.
 */
public class TableRemoveAllAction extends AbstractTableAction<DetailTable> {

	public TableRemoveAllAction() {
		putValue(NAME, getResourceMessage("TableRemoveAllAction.001"));
		putValue(SHORT_DESCRIPTION, getResourceMessage("TableRemoveAllAction.002"));
	}

	public void action(ActionEvent e) throws Exception {
		ListElement list = getTable().getElement();
		CommandsImpl commands = new CommandsImpl((String) getValue(NAME), getProgramManager(), getUndoManager());
		commands.addCommand(new DeleteCommand(0, list.size() - 1, list));
		commands.execute();
	}

	public boolean canDo() {
		if (!super.canDo()) {
			return false;
		}
		// The action is disabled on an empty table, so it is offered only when there are rows to
		// delete.
		return getTable().getRowCount() > 0;
	}
}
