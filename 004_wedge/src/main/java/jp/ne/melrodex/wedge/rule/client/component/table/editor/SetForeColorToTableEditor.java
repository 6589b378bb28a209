/*
 * Sets the foreground colour of the text-field cell editor in table columns, using a colour looked
 * up from the rule parameter. execute stores the colour in the field before calling the inherited
 * loopOutRecord. loopOutRecordSub recolours one item's editor, and exit resets the field to null.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.editor;

import java.awt.Color;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.editor.TextFieldEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SetForeColorToTableEditor extends AbstractBusinessRule {

	Color color = null;

	public int getIOParameter() {
		setExecuteType(1);

		return 1;
	}
	
	public int execute() {

		color = ComponentConstant.getColor(getRuleParameter());
		// When the parameter yields no colour, no item is touched and 1 is still returned.
		if (color != null) {
			loopOutRecord();
		}
			
		return 1;
	}

	protected int loopOutRecordSub(DataInterface inData, int seq) {

		try {

			Item item = (Item) inData;

			// A wrong component or editor type throws here; the catch below ignores it and skips
			// the item.
			DefaultTable table = (DefaultTable) item.getComponent();
			int col = table.getTableModel().getColumnIndex(item);

			TextFieldEditor editor =
				(TextFieldEditor) table.getColumnModel().getColumn(col).getCellEditor();

			editor.setForeground(color);
			table.repaint();

		} catch (Throwable e) {

		}

		return 1;
	}

	public void exit() {
		color = null;
	}

}
