/*
 * Sets a label text on the text-field cell renderer in table columns. execute takes the rule
 * parameter as the text and calls the inherited loopOutRecord. loopOutRecordSub applies it to one
 * item, and exit clears it.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.renderer;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.renderer.TextFieldRenderer;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SetTextToTableRenderer extends AbstractBusinessRule {

	String text = null;

	public int getIOParameter() {
		setRuleType(1);

		return 1;
	}
	
	public int execute() {

		text = getRuleParameter();
		// A missing parameter becomes an empty string, so the loop still runs and sets an empty
		// label.
		if (text == null) text = "";
		
		loopOutRecord();
			
		return 1;
	}

	protected int loopOutRecordSub(DataInterface inData, int seq) {

		try {

			Item item = (Item) inData;

			// Any failed cast or lookup is caught and ignored, skipping that item.
			DefaultTable table = (DefaultTable) item.getComponent();
			int col = table.getTableModel().getColumnIndex(item);

			TextFieldRenderer renderer =
				(TextFieldRenderer) table.getColumnModel().getColumn(col).getCellRenderer();

			renderer.setLabelText(text);

		} catch (Throwable e) {

		}

		return 1;
	}

	public void exit() {
		text = null;
	}

}
