/*
 * Sets the background colour of the text-field cell renderer in table columns, using a colour
 * looked up from the rule parameter. execute resolves the colour once into the field, then calls
 * the inherited loopOutRecord. loopOutRecordSub applies it to one item, and exit clears the
 * colour.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.renderer;

import java.awt.Color;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.renderer.TextFieldRenderer;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SetBackColorToTableRenderer extends AbstractBusinessRule {

	Color color = null;

	public int getIOParameter() {
		setExecuteType(1);

		return 1;
	}
	
	public int execute() {

		color = ComponentConstant.getColor(getRuleParameter());
		// A null lookup result skips the loop, so no renderer changes.
		if (color != null) {
			loopOutRecord();
		}
			
		return 1;
	}

	protected int loopOutRecordSub(DataInterface inData, int seq) {

		try {

			Item item = (Item) inData;

			DefaultTable table = (DefaultTable) item.getComponent();
			int col = table.getTableModel().getColumnIndex(item);

			TextFieldRenderer renderer =
				(TextFieldRenderer) table.getColumnModel().getColumn(col).getCellRenderer();

			renderer.setBackground(color);
			// Repaint so cells already drawn are redrawn with the new colour.
			table.repaint();

		} catch (Throwable e) {

		}

		return 1;
	}

	public void exit() {
		color = null;
	}

}
