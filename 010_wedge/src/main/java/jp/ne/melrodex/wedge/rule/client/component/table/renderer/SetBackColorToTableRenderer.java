/*
 * Sets the background colour of the cell renderer behind each output item's table column. execute
 * resolves the rule parameter to a Color once and keeps it in a field. loopOutItemSub then handles
 * one output item: it finds the item's column in its DefaultTable, recolours that column's
 * renderer and repaints.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.renderer;

import java.awt.Color;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.renderer.TableRendererInterface;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class SetBackColorToTableRenderer extends AbstractClient {

	Color color = null;

	public int getIOParameter(){return 1;}

	public int execute(){
		color = ComponentConstant.getColor(getRuleParameter());
		// If the parameter does not resolve to a colour, no renderer is touched, but the rule
		// still reports 1.
		if(color!=null) loopOutItem();
		return 1;
	}

	protected int loopOutItemSub(Item item, int cop){
		try{
			DefaultTable table = (DefaultTable)item.getComponent();
			int colIdx = table.getTableModel().getColumnIndex(item);
			TableRendererInterface p = (TableRendererInterface)((table.getColumnModel().getColumn(colIdx)).getCellRenderer());
			p.setBackground(color);
			table.repaint();
		}catch(Exception ex){}
		return 1;
	}

	public void exit(){
		color = null;
	}

}
