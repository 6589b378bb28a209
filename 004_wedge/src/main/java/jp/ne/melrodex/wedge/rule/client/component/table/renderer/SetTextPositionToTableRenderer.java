/*
 * Sets the horizontal alignment of the text-field cell renderer in table columns from the rule
 * parameter. execute stores the parameter in the public text field and, when it is not null, calls
 * the inherited loopOutRecord. loopOutRecordSub applies the alignment to one item.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.renderer;

import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.renderer.TextFieldRenderer;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SetTextPositionToTableRenderer extends AbstractBusinessRule {
		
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

			TextFieldRenderer renderer =
				(TextFieldRenderer) table.getColumnModel().getColumn(col).getCellRenderer();

			// Matching ignores case, so "RIGHT" lowers to "right" and selects
			// SwingConstants.RIGHT; any other word leaves the alignment as it was.
			if (text.toLowerCase().equals("left") == true) {
				renderer.setHorizontalAlignment(SwingConstants.LEFT);
			} else if (text.toLowerCase().equals("center") == true) {
				renderer.setHorizontalAlignment(SwingConstants.CENTER);
			} else if (text.toLowerCase().equals("right") == true) {
				renderer.setHorizontalAlignment(SwingConstants.RIGHT);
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
