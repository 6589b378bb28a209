/*
 * Adds columns to Swing tables that already exist, one column for each CS_TABLE_D record found
 * under the element given to getElementList. setProperty stores record values by their numeric
 * index, and createComponent then looks up the JTable by hid in the map passed to the constructor
 * and appends a column with the stored header text and preferred width. Properties must therefore
 * be set before createComponent runs; a table that is not in the map is logged and skipped.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;

public class ToolTableDCreater  extends ToolAbstractCreater
{
	String	hid = null;
	String 	id = null;
	String	text = null;
	String	columnWidth = null;
	String	visible = null;
	String	editable = null;
	Hashtable	tables = null;
	public ToolTableDCreater(Hashtable tbls)
	{
		super();
		tables = tbls;
	}
	@Override
	public ElementList getElementList(Element cs) throws Throwable
	{
		String xPath = "./record[@name=\"CS_TABLE_D\"]" ;
		return cs.match(xPath) ;
	}
	public void createComponent() throws Throwable
	{
		JTable	table = (JTable)tables.get(hid);
		if(table == null){
			System.out.println("[TABLE] TableComponent NOT FOUND id[" + hid + "]");
			return;
		}

		// Only a visible value of exactly 1 adds a column, so 0 or any other number skips it,
		// while a null or non-numeric value makes parseInt throw.
		if(Integer.parseInt(visible)==1){
			TableColumn tColumn = new TableColumn();
			tColumn.setHeaderValue(text);
			tColumn.setPreferredWidth(Integer.parseInt(columnWidth));
			table.getColumnModel().addColumn(tColumn);
		}
	}
	public void setProperty(int property, String inPut)
	{
		switch(property){
			case 1:
				hid = inPut;
				break;
			case 4:
				id = inPut;
               	break;
			case 9:
				text= inPut;
				break;
			case 10:
				columnWidth = inPut;
				break;
			case 11:
				visible = inPut;
				break;
			case 13:
				editable = inPut;
				break;
			default:
				break;
		}
	}
	public void terminate()
	{
		id	= null;
	}
}
