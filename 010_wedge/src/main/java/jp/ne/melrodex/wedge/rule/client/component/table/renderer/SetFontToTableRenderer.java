/*
 * Changes the font of the cell renderer behind each output item's table column. execute parses the
 * rule parameter into either a size only or a complete Font, and keeps the result in two fields.
 * loopOutItemSub reads those fields for each item and repaints the table. exit clears both fields.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.renderer;

import java.awt.Font;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.renderer.TableRendererInterface;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class SetFontToTableRenderer extends AbstractClient {

	Font font = null;
	int fontSize = -1;

	public int getIOParameter(){return 1;}

	public int execute(){

		// Both fields are reset first, so an empty parameter falls through to the table-font case
		// instead of reusing values from an earlier run.
		font = null;
		fontSize = -1;

		if(getRuleParameter().length()!=0){
			String[] param = RuleLibrary.split(getRuleParameter(), ",");
			// For example, "12" sets only fontSize to 12, while "Dialog,BOLD,14" builds a bold
			// 14-point font. An unrecognised style name keeps PLAIN.
			if(param.length==1){
				fontSize = Integer.parseInt(param[0]);
			}else{
				int kind = Font.PLAIN;
				if(param[1].equalsIgnoreCase("PLAIN")){kind = Font.PLAIN;}
				if(param[1].equalsIgnoreCase("BOLD")){kind = Font.BOLD;}
				if(param[1].equalsIgnoreCase("ITALIC")){kind = Font.ITALIC;}

				font = new Font(param[0], kind, Integer.parseInt(param[2]));
			}

		}

		loopOutItem();

		return 1;
	}

	protected int loopOutItemSub(Item item, int cop){
		try{
			DefaultTable table = (DefaultTable)item.getComponent();
			int colIdx = table.getTableModel().getColumnIndex(item);
			TableRendererInterface p = (TableRendererInterface)((table.getColumnModel().getColumn(colIdx)).getCellRenderer());

			// When a full font is given, it replaces the renderer's font. With a size only, the
			// renderer component's current name and style are kept. With no parameter, the
			// renderer takes the table's own font.
			if(this.font != null){
				p.setFont(this.font);
			}else{
				if(fontSize != -1){
					Font fon = p.getComponent().getFont();
					p.setFont(new Font(fon.getName(), fon.getStyle(), fontSize));
				}else{
					p.setFont(table.getFont());
				}
			}

			table.repaint();
		}catch(Exception ex){}

		return 1;
	}

	public void exit(){
		font = null;
		fontSize = -1;
	}

}
