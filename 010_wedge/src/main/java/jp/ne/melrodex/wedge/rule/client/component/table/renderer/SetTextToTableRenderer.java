/*
 * Puts one label text on the cell renderer behind each output item's table column, using the rule
 * parameter as the text. The column is found through the item's DefaultTable, and failures for an
 * item are swallowed.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.renderer;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.renderer.TableRendererInterface;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class SetTextToTableRenderer extends AbstractClient {

	String text = null;

	public int getIOParameter(){return 1;}

	public int execute(){
		text = getRuleParameter();
		// A null parameter becomes the empty string, so every renderer is always given a string.
		if(text == null) text = "";
		loopOutItem();
		return 1;
	}

	protected int loopOutItemSub(Item item, int cop){
		try{
			DefaultTable table = (DefaultTable)item.getComponent();
			int colIdx = table.getTableModel().getColumnIndex(item);
			TableRendererInterface p = (TableRendererInterface)((table.getColumnModel().getColumn(colIdx)).getCellRenderer());
			p.setLabelText(text);
		}catch(Exception ex){}

		return 1;
	}

	public void exit(){
		text = null;
	}

}
