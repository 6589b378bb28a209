/*
 * Table model with two columns, a label and a value, that shows and edits the names, text and size
 * of the object selected in the designer preview. For a DComponent, rows 0 to 2 read the component
 * record and rows 3 to 6 show the component's current bounds. Edits to rows 3 to 6 go to the
 * layout record, and then resetGui rebuilds the component. For a DDialog or DFrame, all values
 * come from the first CS_FRAME record, and the X and Y rows are blank and read-only. Every edit
 * marks the design modified through DesignerMain.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table;

import java.awt.Component;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DDialog;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DFrame;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMain;

public class LayoutTableModel extends AbstractTableModel {

	/**
	 * Row indexes 0 to 6 match the cases that the getters and setter handle.
	 */
	static final int ROW_LNAME = 0;
	static final int ROW_PNAME = 1;
	static final int ROW_TEXT = 2;
	static final int ROW_X = 3;
	static final int ROW_Y = 4;
	static final int ROW_WIDTH = 5;
	static final int ROW_HEIGHT = 6;
	static final int ROW_BASECLASS = 7;
	static final int ROW_ITEM1 = 8;
	static final int ROW_ITEM2 = 9;
	static final int ROW_ITEM3 = 10;

	/**
	 * A DComponent, DDialog or DFrame. Any other object, or null, shows blank values with no
	 * editable cells.
	 */
	private Object target = null;
	private DesignerMain designerMain = null;
	private LayoutValueCellEditor cellEditor = null;	

	//=======================================================================
	public LayoutTableModel(DesignerMain dm,Object target){
		super();
		setDesingerMain( dm );
		setDComponent( target );
		// One editor instance serves every cell of the table.
		cellEditor = new LayoutValueCellEditor(dm);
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
		// Drops the references. With target null afterwards, the getters return blanks and
		// setValueAt does nothing.
		cellEditor = null;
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
		// Always seven rows, whatever the target type. Labels past a type's cases show "??".
		return 7;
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
		// The labels depend on the target type. Dialogs and frames show blank labels for rows 3
		// and 4 because those rows carry no position.
		if ( target == null ) return "";
		if ( target instanceof DComponent ){
			switch( row ){
			case 0:
				return "LogicalName";
			case 1:
				return "PhysicalName";
			case 2:
				return "Text";
			case 3:
				return "X";
			case 4:
				return "Y";
			case 5:
				return "Width";
			case 6:
				return "Height";
			default:
			}
			return "??";
		}

		if ( target instanceof DDialog || target instanceof DFrame ){
			switch( row ){
			case 0:
				return "LogicalName";
			case 1:
				return "PhysicalName";
			case 2:
				return "Title";
			case 3:
				return "";
			case 4:
				return "";
			case 5:
				return "Width";
			case 6:
				return "Height";
			default:
			}
			return "??";
		}
		return "";
	}

	//=======================================================================
	private Object getValueAt( int row ){
		if ( target == null ) return "";

        WedgeDataRecord rec = null;
		if ( target instanceof DComponent ){
			try{
				// Rows below 3 come from the component record and the rest from the layout record.
				// A null record shows a blank value.
				rec = (row < 3) ?
					((DComponent)target).getComponentRecord() :
					((DComponent)target).getLayoutRecord();
				if ( rec == null ) return "";
				switch( row ){
				case 0:
					return rec.getObject("LOGICAL_NAME").getValue();
				case 1:
					return rec.getObject("PHYSICAL_NAME").getValue();
				case 2:
					return rec.getObject("TEXT").getValue();
				case 3:
					// Rows 3 to 6 read the live Swing bounds and not the layout record, so the
					// table shows the component as it is currently placed.
					return String.valueOf( ((Component)target).getX() );
				case 4:
					return String.valueOf( ((Component)target).getY() );
				case 5:
					return String.valueOf( ((Component)target).getWidth() );
				case 6:
					return String.valueOf( ((Component)target).getHeight() );
				default:
				}
			}finally{
				// Clears only the local reference. The value already returned is not affected.
				rec = null;
			}
			return "??";
		}

		if ( target instanceof DDialog || target instanceof DFrame ){
			rec = null;
			try{
				// Every dialog or frame target reads the first record of the CS_FRAME table,
				// whichever target object is shown.
				rec = designerMain.getProgramManager().data.getObject("CS", "CS_FRAME").firstObject();
				switch( row ){
				case 0:
					return rec.getObject("LOGICAL_NAME").getValue();
				case 1:
					return rec.getObject("PHYSICAL_NAME").getValue();
				case 2:
					return rec.getObject("TITLE").getValue();
				case 3:
					return "";
				case 4:
					return "";
				case 5:
					return String.valueOf( ((Component)target).getWidth() );
				case 6:
					return String.valueOf( ((Component)target).getHeight() );
				default:
				}
			}finally{
				rec = null;
			}
			return "??";
		}
		return "";
	}

	//=======================================================================
	public boolean isCellEditable(int row,int column){
		// Only the value column can be edited. For dialogs and frames, rows 0 to 2, 5 and 6 are
		// editable, so row 3 (X) returns false. For components, every row is editable.
		boolean ret = false;
		if ( column == 1 ){
			if ( target instanceof DDialog || target instanceof DFrame ){
				if ( row < 3 || row > 4 ){
					ret = true;
				}
			}
			else if ( target instanceof DComponent ){
				ret = true;
			}
		}
		return ret;
	}

	//=======================================================================
	public void setValueAt(Object value,int row,int column){
		System.out.println("LayoutTableModel#setValueAt " + value );
		// Labels in column 0 cannot be edited.
		if ( column == 0 ) return;
		WedgeDataRecord rec = null;
		if ( target instanceof DComponent ){
			try{
				// The same record split as in the getter applies. The incoming value is cast to
				// String, so an editor that supplies another type throws ClassCastException.
				rec = (row < 3) ?
					((DComponent)target).getComponentRecord() :
					((DComponent)target).getLayoutRecord();
				switch( row ){
				case 0:
					rec.getObject("LOGICAL_NAME").setValue( (String)value );
					break;
				case 1:
					rec.getObject("PHYSICAL_NAME").setValue( (String)value );
					break;
				case 2:
					rec.getObject("TEXT").setValue( (String)value );
					break;
				case 3:
					rec.getObject("X_POS").setValue( (String)value );
					break;
				case 4:
					rec.getObject("Y_POS").setValue( (String)value );
					break;
				case 5:
					rec.getObject("WIDTH").setValue( (String)value );
					break;
				case 6:
					rec.getObject("HEIGHT").setValue( (String)value );
					break;
				default:
				}
				((DComponent)target).resetGui();
				designerMain.setModified();
			}finally{
				rec = null;
			}
			return;
		}

		// Frame edits are written to data and mark the design modified; no redraw follows here.
		if ( target instanceof DDialog || target instanceof DFrame ){
			rec = null;
			try{
				// Rows 3 and 4 fall through to default and write nothing, but setModified is still
				// called.
				rec = designerMain.getProgramManager().data.getObject("CS", "CS_FRAME").firstObject();
				switch( row ){
				case 0:
					rec.getObject("LOGICAL_NAME").setValue( (String)value );
					break;
				case 1:
					rec.getObject("PHYSICAL_NAME").setValue( (String)value );
					break;
				case 2:
					rec.getObject("TITLE").setValue( (String)value );
					break;
				case 5:
					rec.getObject("WIDTH").setValue( (String)value );
					break;
				case 6:
					rec.getObject("HEIGHT").setValue( (String)value );
					break;
				default:
				}
				designerMain.setModified();
			}finally{
				rec = null;
			}
		}
	}

	//=======================================================================
	public TableCellEditor getCellEditor(int row, int col){
		// The same editor is returned for any row and column.
		return cellEditor;
	}
}
