package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.action.dialog.IListElementDialog;
import jp.ne.melrodex.wedge.tool12.client.command.impl.InsertUpdateCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * Adds rows to the table from the elements chosen in a dialog: one new row per chosen element,
 * after the selected row (at the end when none is), its attributes getUpdateAttributeKeys() set
 * to getRepalceAttribute(element); one undo unit.
 */
public abstract class AbstractTableAddFromDialog extends AbstractTableAction<DetailTable> {

	/** Where the rows of the last action were added. */
	private int addedIndex = -1;

	/** The dialog that chooses the elements. */
	protected abstract IListElementDialog getDialog();

	/** The attributes a new row takes from the chosen element, in the order of the keys. */
	protected abstract IAttribute[] getRepalceAttribute(IElement elem);

	/** The attribute names the new row's attributes are set under. */
	protected abstract String[] getUpdateAttributeKeys();

	/**
	 * The index of the first row to add: after the selected row, or the end of the table.
	 */
	protected int getAddStartIndex() {
		int[] rows = getTable().getSelectedRows();
		if (rows.length > 0) {
			// Last selected index plus one. For example, selected rows 2 and 5 give 6.
			return rows[rows.length - 1] + 1;
		}
		// With no selection, rows are appended at the end.
		return getTable().getElement().size();
	}

	public void action(ActionEvent e) throws Exception {
		IListElementDialog dialog = getDialog();
		dialog.setProgramManager(getProgramManager());
		dialog.action(e);
		selected(dialog.getSelectedElement());
		dialog.dispose();
	}

	/**
	 * Takes the elements chosen in the dialog: adds their rows.
	 */
	protected void selected(ListElement selected) throws Exception {
		// An empty choice adds nothing and leaves addedIndex from the previous action.
		if (selected.size() > 0) {
			addedIndex = getAddStartIndex();
			ListElement list = getTable().getElement();
			String[] keys = getUpdateAttributeKeys();
			CommandsImpl commands = new CommandsImpl((String) getValue(NAME), getProgramManager(), getUndoManager());
			for (int i = 0; i < selected.size(); i++) {
				// Consecutive indexes: element i goes to addedIndex + i, which keeps the dialog's
				// order.
				commands.addCommand(new InsertUpdateCommand(addedIndex + i, list, keys,
						getRepalceAttribute(selected.get(i))));
			}
			// All inserts form one undo unit named after the action.
			commands.execute();
			addAfter(selected);
		}
	}

	/**
	 * Runs after the rows are added; selects them.
	 */
	protected void addAfter(ListElement addList) throws Exception {
		// Selects addedIndex through addedIndex + size - 1, for example 6 to 8 for three rows.
		// This runs only when something was added.
		getTable().getSelectionModel().setSelectionInterval(addedIndex, addedIndex + addList.size() - 1);
	}
}
