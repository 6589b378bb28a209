/*
 * Table model listing one row for each entry of the NAME/COMPONENT_PROPERTY master, with the
 * selected DComponent's value for that property beside it. The master entry's VALUE field is the
 * key that is matched against the PROPERTY field of the component's property records. An edit
 * updates, deletes or creates a CS_PROPERTY record both in the program data and in the component's
 * own vector, and then rebuilds the component and marks the design modified.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table;

import java.util.ListIterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMain;

public class PropertyTableModel extends AbstractTableModel {

	private Object target = null;
	private DesignerMain designerMain = null;
	/**
	 * Read once in the constructor. Table row i always shows master entry i.
	 */
	private WedgeRecord nameMasterRecord = null;	
	private PropertyValueCellEditor cellEditor = null;	

	//=======================================================================
	public PropertyTableModel(DesignerMain dm,Object target){
		super();
		setDesingerMain( dm );
		setDComponent( target );
		nameMasterRecord = dm.getProgramManager().data.getObject("NAME","COMPONENT_PROPERTY");
		cellEditor = new PropertyValueCellEditor(dm);
	}

	//=======================================================================
	public void setDComponent(Object target){
		this.target = target;
	}

	//=======================================================================
	public void setDesingerMain(DesignerMain dm){
		designerMain = dm;
	}

	//=======================================================================
	public void terminate(){
		cellEditor = null;
		nameMasterRecord = null;
		designerMain = null;
		target = null;
	}

	//=======================================================================
	public void finalize() throws Throwable{
		try{
			terminate();
		}finally{
			super.finalize();
		}
	}

	//=======================================================================
	public int getColumnCount(){
		return 2;
	}

	//=======================================================================
	public String getColumnName(int column){
		if ( column == 0 ) return "属性";
		return "値";
	}

	//=======================================================================
	public int getRowCount(){
		// Rows exist only for a DComponent target. Any other target gives an empty table.
		if ( target instanceof DComponent ){
			return nameMasterRecord.getSize();
		}
		return 0;
	}

	//=======================================================================
	public Object getValueAt( int row, int column ){
		if ( column == 0 ){
			return getHeaderNameAt( row );
		}
		return getValueAt( row );
	}

	//=======================================================================
	private Object getHeaderNameAt( int row ){
		// The row label is the master entry's PHYSICAL_NAME.
		return nameMasterRecord.getObject( row ).getObject("PHYSICAL_NAME").getValue();
	}

	//=======================================================================
	private Object getValueAt( int row ){
		if ( target == null ) return "";

        Vector records = null;
		if ( target instanceof DComponent ){
			try{
				records = ((DComponent)target).getPropertyRecords();
				// A component with no vector gets an empty one, so later reads and edits have a
				// list to use, and its cell shows blank.
				if ( records == null ){
					((DComponent)target).setPropertyRecords( new Vector() );
					return "";
				}
				if ( records.size() == 0 ) return "";
				// The value is looked up by the master entry's code. If no record carries that
				// code, the cell is blank.
				return findProperty( records, nameMasterRecord.getObject(row).getObject("VALUE").getValue() );	
			}finally{
				records = null;
			}
		}
		return "";
	}

	//=======================================================================
	public boolean isCellEditable(int row,int column){
		boolean ret = false;
		// Every value cell is editable, whatever the target.
		if ( column == 1 ) ret = true;
		return ret;
	}

	//=======================================================================
	public void setValueAt(Object val,int row,int column){
		Vector records = null;
		try{
			// The cast requires the target to be a DComponent. A vector that is null is created
			// and then read back, so the edit goes into the component's own list.
			records = ((DComponent)target).getPropertyRecords();
			if ( records == null ){
				((DComponent)target).setPropertyRecords( new Vector() );
				records = ((DComponent)target).getPropertyRecords();
			}
			// Passes the master code as the key, the master physical name for a new record, and
			// the edited text.
			setProperty( records,
				nameMasterRecord.getObject(row).getObject("VALUE").getValue(),
				nameMasterRecord.getObject(row).getObject("PHYSICAL_NAME").getValue(),
				(String)val );
			((DComponent)target).resetGui();
		}finally{
			records = null;
		}
	}

	//=======================================================================
	public Object findProperty( Vector properties, String key ){
		// Scans in order and returns the first match's VALUE. If nothing matches, it returns "".
		Object ret = "";
		WedgeDataRecord record = null;
		try{
			ListIterator it = properties.listIterator();
			while( it.hasNext() ){
				record = (WedgeDataRecord)it.next();
				if ( record.getObject("PROPERTY").getValue().equals(key) ){
					return record.getObject("VALUE").getValue();
				}
			}
		}finally{
			record = null;
		}
		return ret;
	}

	//=======================================================================
	public void setProperty(Vector properties, String key, String pname, String value){
		WedgeDataRecord record = null;
		WedgeDataRecord parent = null;
		try{
			ListIterator it = properties.listIterator();
			while( it.hasNext() ){
				record = (WedgeDataRecord)it.next();
				if ( record.getObject("PROPERTY").getValue().equals(key) ){
					break;
				}
				// Reset on each miss, so after the loop record is non-null only when the key was
				// found.
				record = null;
			}

			if ( record != null ){
				// Null or empty text removes the record from the CS_PROPERTY table and from the
				// vector. Other text overwrites the stored value.
				if ( (value == null) || (value.length() == 0) ){
					designerMain.getProgramManager().data.getObject("CS", "CS_PROPERTY").delete( record );
					properties.removeElement( record );
				}
				else{
					record.getObject("VALUE").setValue( value );
				}
			}
			else{
				// Clearing a property that was never set returns early and does not mark the
				// design modified.
				if ( (value == null) || (value.length() <= 0) ) return;
				parent = ((DComponent)target).getComponentRecord();
				// The new record takes its frame id, component id and component names from the
				// component record, and its own ID from getDummyId. LINE is the CS_PROPERTY table
				// size as read after the append.
				record = designerMain.getProgramManager().data.getObject("CS", "CS_PROPERTY").append();
				record.getObject("FRAME_ID").setValue( parent.getObject("FRAME_ID").getValue() );
				record.getObject("ID").setValue( designerMain.getProgramManager().data.getDummyId() );
				record.getObject("LINE").setValue( String.valueOf( designerMain.getProgramManager().data.getObject("CS", "CS_PROPERTY").getSize() ) );
				record.getObject("COMPONENT_ID").setValue( parent.getObject("ID").getValue() );
				record.getObject("COMPONENT_PNAME").setValue( parent.getObject("PHYSICAL_NAME").getValue() );
				record.getObject("COMPONENT_LNAME").setValue( parent.getObject("LOGICAL_NAME").getValue() );
				record.getObject("PROPERTY").setValue( key );
				record.getObject("PROPERTY_PNAME").setValue( pname );
				record.getObject("VALUE").setValue( value );
				properties.addElement( record );
			}
			// Reached after an update, a delete or a creation, but not after the early return.
			designerMain.setModified();
		}finally{
			record = null;
			parent = null;
		}
	}

	//=======================================================================
	public TableCellEditor getCellEditor(int row, int col){
		// One shared editor serves every cell.
		return cellEditor;
	}
}
