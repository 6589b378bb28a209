package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.impl.InsertCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * Adds a new row (an element of the list's child class) at the end of the table (the table
 * policy's menuAdd, key ACTION_MENU_ADD).
 */
public class TableAddAction extends AbstractTableAction<DetailTable> {

	public TableAddAction() {
		putValue(NAME, getResourceMessage("TableAddAction.001"));
		putValue(SHORT_DESCRIPTION, getResourceMessage("TableAddAction.002"));
	}

	public void action(ActionEvent e) throws Exception {
		ListElement list = getTable().getElement();
		CommandsImpl commands = new CommandsImpl((String) getValue(NAME), getProgramManager(), getUndoManager());
		// Index list.size() appends after the last row, whatever is selected.
		commands.addCommand(new InsertCommand(list.size(), list));
		commands.execute();
	}

	public boolean canDo() {
		if (!super.canDo()) {
			return false;
		}
		// With no list bound to the table the action is disabled, since action would otherwise
		// read a null list.
		return getTable().getElement() != null;
	}
}
