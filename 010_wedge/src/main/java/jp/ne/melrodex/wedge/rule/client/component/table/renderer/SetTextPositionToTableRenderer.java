/*
 * Sets the horizontal text alignment of the cell renderer behind each output item's table column.
 * execute stores the rule parameter, and loopOutItemSub maps it onto a SwingConstants alignment
 * for the renderer found through the item's DefaultTable.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.renderer;

import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.renderer.TableRendererInterface;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class SetTextPositionToTableRenderer extends AbstractClient {

	public String text = null;

	public int getIOParameter(){return 1;}

	public int execute(){
		text = getRuleParameter();
		if(text!=null) loopOutItem();
		return 1;
	}

	protected int loopOutItemSub(Item item, int cop){
		try{
			DefaultTable table = (DefaultTable)item.getComponent();
			int colIdx = table.getTableModel().getColumnIndex(item);
			TableRendererInterface p = (TableRendererInterface)((table.getColumnModel().getColumn(colIdx)).getCellRenderer());

			// The match ignores case, so "Center" and "CENTER" both centre the text. Any other
			// value leaves the alignment unchanged. Unlike the colour and font rules, no repaint
			// is requested here.
			if(text.toLowerCase().equals("left")){
				p.setHorizontalAlignment(SwingConstants.LEFT);
			}else if(text.toLowerCase().equals("center")){
				p.setHorizontalAlignment(SwingConstants.CENTER);
			}else if(text.toLowerCase().equals("right")){
				p.setHorizontalAlignment(SwingConstants.RIGHT);
			}
		}catch(Exception ex){}

		return 1;
	}

	public void exit(){
		text = null;
	}

}
