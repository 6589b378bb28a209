/*
 * Sets the horizontal alignment of the text-field cell editor in table columns from the rule
 * parameter. execute stores the parameter in the public text field and, when it is not null, calls
 * the inherited loopOutRecord. loopOutRecordSub applies the alignment to one item.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.editor;

import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.editor.TextFieldEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SetTextPositionToTableEditor extends AbstractBusinessRule {
		
	public String text = null;

	public int getIOParameter() {
		setRuleType(1);
		return 1;
	}
	
	public int execute() {

		text = getRuleParameter();
		if (text != null) {
			loopOutRecord();
		}

		return 1;
	}

	protected int loopOutRecordSub(DataInterface inData, int seq) {

		try {

			Item item = (Item) inData;
			DefaultTable table = (DefaultTable) item.getComponent();
			int col = table.getTableModel().getColumnIndex(item);

			TextFieldEditor editor =
				(TextFieldEditor) table.getColumnModel().getColumn(col).getCellEditor();

			// Matching ignores case, so "Center" lowers to "center" and selects
			// SwingConstants.CENTER; any other word leaves the alignment as it was.
			if (text.toLowerCase().equals("left") == true) {
				editor.setHorizontalAlignment(SwingConstants.LEFT);
			} else if (text.toLowerCase().equals("center") == true) {
				editor.setHorizontalAlignment(SwingConstants.CENTER);
			} else if (text.toLowerCase().equals("right") == true) {
				editor.setHorizontalAlignment(SwingConstants.RIGHT);
			}

		} catch (Throwable e) {

		}

		return 1;
	}

	/**
	 * text is not cleared here; the next execute overwrites it.
	 */
	public void exit() {

	}

}
