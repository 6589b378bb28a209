/*
 * Sets the background colour of the text-field cell editor in table columns, using a colour looked
 * up from the rule parameter. execute resolves the colour once into the field, then calls the
 * inherited loopOutRecord. loopOutRecordSub applies it to one item, and exit clears the colour.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.editor;

import java.awt.Color;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.editor.TextFieldEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SetBackColorToTableEditor extends AbstractBusinessRule {

	Color color = null;

	public int getIOParameter() {
		setExecuteType(1);

		return 1;
	}
	
	public int execute() {

		color = ComponentConstant.getColor(getRuleParameter());
		// A null lookup result skips the loop, so no editor changes.
		if (color != null) {
			loopOutRecord();
		}
			
		return 1;
	}

	protected int loopOutRecordSub(DataInterface inData, int seq) {

		try {

			Item item = (Item) inData;

			// Any failed cast or lookup below is caught and ignored, leaving that item's editor
			// unchanged.
			DefaultTable table = (DefaultTable) item.getComponent();
			int col = table.getTableModel().getColumnIndex(item);

			TextFieldEditor editor =
				(TextFieldEditor) table.getColumnModel().getColumn(col).getCellEditor();

			editor.setBackground(color);
			table.repaint();

		} catch (Throwable e) {

		}

		return 1;
	}

	public void exit() {
		color = null;
	}

}
