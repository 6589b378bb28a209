/*
 * Configures a JTable that already sits inside a JScrollPane, using one CS_TABLE_H record at a
 * time. setProperty stores the record values by numeric index. createComponent then finds the
 * scroll pane by componentId in the component map, sets the table's row height and auto-resize
 * mode, and registers the table under id. getTables exposes that registry, which has the Hashtable
 * shape that ToolTableDCreater's constructor takes. terminate empties it and drops it.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.util.Hashtable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;

public class ToolTableHCreater  extends ToolAbstractCreater
{
	String id = null;
	String logicalName= null;
	String physicalName = null;
	String componentId = null;
	String rowHeight= null;
	String rowSizeMode= null;
	Hashtable	components = null;
	Hashtable tables = null;
	public ToolTableHCreater(Hashtable cmps)
	{
		super();
		components = cmps;
		tables = new Hashtable();
	}
	public Hashtable getTables()
	{
		return tables;
	}
	@Override
	public ElementList getElementList(Element cs) throws Throwable
	{
		String xPath = "./record[@name=\"CS_TABLE_H\"]" ;
		return cs.match(xPath) ;
	}
	public void createComponent() throws Throwable
	{

		JScrollPane	scrollPane = (JScrollPane)components.get(componentId);
		// This assumes the component map holds a JScrollPane under componentId, and that the
		// pane's first child is a JViewport whose first child is the table.
		JTable	table = (JTable)((JViewport)scrollPane.getComponents()[0]).getComponents()[0];
		if(table == null){
			System.out.println("[TABLE] TableComponent NOT FOUND id[" + componentId + "]");
			return;
		}
		table.setRowHeight(Integer.parseInt(rowHeight));
		// The parsed number is passed straight to JTable's auto-resize constants, so for example 0
		// turns auto-resize off.
		table.setAutoResizeMode(Integer.parseInt(rowSizeMode));
		tables.put(id,table);
	}
	public void setProperty(int property, String inPut)
	{
		switch(property){
			case 1:
				this.id = inPut;
               	break;
			case 2:
				logicalName= inPut;
				break;
			case 3:
				physicalName = inPut;
				break;
			case 6:
				componentId = inPut;
				break;
			case 21:
				rowHeight = inPut;
				break;
			case 22:
				rowSizeMode = inPut;
				break;
			default:
				break;
		}
	}
	public void terminate()
	{
		id 				= null;
		logicalName			= null;
		physicalName 		= null;
		componentId 		= null;
		rowHeight			= null;
		rowSizeMode			= null;
		// Any holder of the map returned by getTables has the same object and sees it emptied, so
		// column setup through that map has to finish before terminate.
		if(tables != null){
			tables.clear();
			tables = null;
		}
	}
}
