/*
 * Replaces a text fragment inside the logical and physical names of the elements selected in a
 * detail table. action asks for a search text and a replacement text, and compareAndReplace queues
 * one UpdateCommand for each name attribute whose value changes. The commands go into a single
 * CommandsImpl and are executed once at the end, and the earlier row selection is then restored.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ListIterator;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.impl.UpdateCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.LogicalName;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * ReplaceNameAction
 */
public class ReplaceNameAction extends AbstractTableAction<DetailTable> {

	public ReplaceNameAction() {
		putValue(NAME, getResourceMessage("ReplaceNameAction.001"));
		putValue("BUTTON_TEXT", getResourceMessage("ReplaceNameAction.007"));
	}
	
	/**
	 * Besides the superclass check, at least one element must be selected, since action loops over
	 * getSelectedElements.
	 */
	public boolean canDo() {
		if (!super.canDo()) {
			return false;
		}
		return getTable().getSelectedElements() != null && getTable().getSelectedElements().length > 0;
	}

	/**
	 * The dialog components are created with the action and reused on every run, so they keep
	 * their last entered text. They are cleared only here.
	 */
	public void finalize() throws Throwable {
		try {
			label1 = null;
			label2 = null;
			text1 = null;
			text2 = null;
		} finally {
			super.finalize();
		}
	}

	protected JLabel label1 = new JLabel(getResourceMessage("ReplaceNameAction.002"));
	protected JLabel label2 = new JLabel(getResourceMessage("ReplaceNameAction.003"));
	protected JTextField text1 = new JTextField();
	protected JTextField text2 = new JTextField();

	public void action(ActionEvent event) throws Exception {
		boolean ret = true;

		// With 2 rows and 4 components, GridLayout makes 2 columns, so label1 and label2 form the
		// first row and text1 and text2 the second row.
		GridLayout layout = new GridLayout(2,1);
		JPanel pane = new JPanel(layout);
		pane.add(label1);
		pane.add(label2);
		pane.add(text1);
		text1.setPreferredSize(new Dimension(150,text1.getHeight()));
		pane.add(text2);
		text2.setPreferredSize(new Dimension(150,text2.getHeight()));

		if (JOptionPane.showConfirmDialog(getConsoleFrame(), pane,
				   getResourceMessage("ReplaceNameAction.004"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			ret = false;
		}
		
		if (!ret) return;
		// An empty search text ends the action here, so nothing is replaced.
		if (text1.getText() == null || text1.getText().length() == 0) {
			return;
		}

		// The row indices are read before the commands run, so the same span can be selected again
		// after the table updates.
		int selectedRows[] = getTable().getSelectedRows();
		
		CommandsImpl commands = new CommandsImpl((String)getValue(NAME), getProgramManager(), getUndoManager());
		String oldName = text1.getText();
		String newName = text2.getText();
		
		IElement parent[] = getTable().getSelectedElements();
		for (int i = 0; i < parent.length; i++) {
			// Only LogicalName and PhysicalName attributes are examined, and any other attribute
			// on the element is left untouched.
			ListIterator attrIt = parent[i].getAttributes().listIterator();
			while (attrIt.hasNext()) {
				IAttribute attr = (IAttribute)attrIt.next();
				if (attr instanceof LogicalName || attr instanceof PhysicalName) {
					compareAndReplace(parent[i], (SimpleAttribute)attr, oldName, newName, commands);
				}
			}
		}
		
		// cmdCount equals the number of name attributes whose value actually changed, and that
		// number is reported in the log message.
		int cmdCount = commands.getCommandCount();
		if (cmdCount != 0) {
			commands.execute();
			Log.log(Level.INFO, getResourceMessage("ReplaceNameAction.005", new Object[] {
					Integer.valueOf(cmdCount)}), null);

			// getSelectedRows lists the rows in ascending order, so the first and last entries
			// bound the span. Selected rows {2, 3, 5} are restored as the full interval 2..5.
			int min = selectedRows[0];
			int max = selectedRows[selectedRows.length - 1];
			getTable().setRowSelectionInterval(min, max);
		    getTable().getSelectionModel().setAnchorSelectionIndex(min);
		    getTable().getSelectionModel().setSelectionInterval(min, max);			
		} else {
			Log.log(Level.INFO, getResourceMessage("ReplaceNameAction.006"), null);
		}
		
	}
	
	/**
	 * Adds nothing when the attribute or its value is null, or when the value does not contain
	 * oldName.
	 */
	protected void compareAndReplace(IElement elem, SimpleAttribute attr, String oldName, String newName, CommandsImpl commands) {
		if (attr == null) {
			return;
		}

		String oldValue = attr.getValue();
		if (oldValue == null) {
			return;
		}
		// replace takes oldName and newName as literal text, so characters such as "." or "$"
		// are matched and inserted as they are.
		String newValue = oldValue.replace(oldName, newName);
		if (!oldValue.equals(newValue)) {
			Log.log(Level.FINEST, "ReplaceNameAction old=" + oldValue + " new=" + newValue + " attr=" + attr.getName() + "[" + attr + "]", null);
			// A new attribute of the same class carries the new value, and the UpdateCommand names
			// the old attribute so the element's entry under that name is updated.
			IAttribute newAttr = AttributeBuilder.getInstance().createAttribute(attr.getClass(), newValue);
			commands.addCommand(new UpdateCommand(attr.getName(), newAttr, elem));
		}
	}
}
