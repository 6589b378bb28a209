/*
 * Holds a JScrollPane wrapping a JTable, used as a design-time preview of a table. The constructor
 * registers a DMouseController and puts a new JTable in the viewport. resetGui applies the
 * property records, then the layout bounds, then the table header and detail records. The header
 * record sets the auto-resize mode, and each detail record becomes one column with a header text
 * and a preferred width. terminate releases the shared references and then, through _terminate,
 * the table records. finalize calls terminate as well.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class DTable extends JScrollPane implements DComponent,DefaultValue{
	
	private DesignerMain designerMain = null;
	protected DMouseController mouseController = null;
	protected WedgeDataRecord componentRecord = null;
	protected WedgeDataRecord layoutRecord = null;
	protected Vector propertyRecords = null;
	protected DCanvas container = null;
	protected PropertyDialog dlg = null;
	protected Color lastColor = null;
	protected boolean locked = false;
	protected boolean selected = false;


	public void finalize()  throws Throwable {
		try{
			terminate();
		}finally{
			super.finalize();
		}
	}

	/**
	 * Clearing propertyRecords in place also empties the Vector passed to setPropertyRecords. The
	 * null checks let finalize repeat the call after an explicit terminate without failing.
	 */
	public void terminate(){
		lastColor = null;
		dlg = null;
		container = null;
		if (propertyRecords != null) {
			propertyRecords.clear();
			propertyRecords = null;
		}
		layoutRecord = null;
		componentRecord = null;
		if(mouseController != null){
			removeMouseMotionListener(mouseController);
			removeMouseListener(mouseController);	
			mouseController.terminate();
			mouseController = null;
		}
		designerMain = null;
		
		_terminate();
	}

	public DTable(){
		super();
		mouseController = new DMouseController(this);
		addMouseListener(mouseController);
		addMouseMotionListener(mouseController);
		addKeyListener(mouseController);
		// Runs after the listeners are registered and sets the JTable as the viewport's view,
		// which _resetGui later reads back.
		_constructor();
	}
	
	
	/**
	 * Applies the repository records to the GUI.
	 */
	public void resetGui(){
		resetPropertiesByRepository();
		resetComponentByRepository();
		resetLayoutByRepository();
		// Runs last, so the property and layout records are still applied when the table records
		// are missing and _resetGui returns early.
		_resetGui();
	}
	private void resetLayoutByRepository(){
		setBounds(
			Integer.parseInt(layoutRecord.getObject("X_POS").getValue()),
			Integer.parseInt(layoutRecord.getObject("Y_POS").getValue()),
			Integer.parseInt(layoutRecord.getObject("WIDTH").getValue()),
			Integer.parseInt(layoutRecord.getObject("HEIGHT").getValue()));
	}	
	private void resetComponentByRepository(){
	}
	private void resetPropertiesByRepository(){
		try{
			// Parsed only so that invalid layout values fail before any property is set
			int x = Integer.parseInt(layoutRecord.getObject("X_POS").getValue());
			int y = Integer.parseInt(layoutRecord.getObject("Y_POS").getValue());
			int w = Integer.parseInt(layoutRecord.getObject("WIDTH").getValue());
			int h = Integer.parseInt(layoutRecord.getObject("HEIGHT").getValue());

			WedgeDataRecord record = null;
			ListIterator ite =propertyRecords.listIterator();
			while(ite.hasNext()){
				record = (WedgeDataRecord)ite.next();
				DLibrary.setProperty(this,record);
			}

		}finally{
		}
	}

	public void setContainer(DCanvas container){
		this.container = container;
		mouseController.setContainer(container);
	}
	public void setComponentRecord(WedgeDataRecord componentRecord) {
		this.componentRecord = componentRecord;
	}

	public WedgeDataRecord getComponentRecord() {
		return componentRecord;
	}

	public void setLayoutRecord(WedgeDataRecord layoutRecord) {
		this.layoutRecord = layoutRecord;
	}

	public WedgeDataRecord getLayoutRecord() {
		return layoutRecord;
	}

	public void setPropertyRecords(Vector propertyRecords) {
		this.propertyRecords = propertyRecords;
	}

	public Vector getPropertyRecords() {
		return propertyRecords;
	}

	public void setDesignerMain(DesignerMain designerMain){
		this.designerMain = designerMain;
	}
	public DesignerMain getDesignerMain(){
		return designerMain;
	}


	public String getName() {
		return 	componentRecord.getObject("LOGICAL_NAME").getValue()+"("+
				componentRecord.getObject("BASECLASS_PNAME").getValue()+")";
	}

	/**
	 * Uses JScrollPane's paint after selected is cleared, so the redraw skips this class's
	 * selection drawing.
	 */
	public void resetSelected() {
		selected = false;
		super.paint(getGraphics());
	}


	public void setSelected() {
		this.selected = true;
		drawSelected();
	}
    public boolean isSelected(){
        return selected;
    }



	public boolean isLocked() {
		return locked;
	}

	/*
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) {
		super.paint(g);

		if(selected)
			drawSelected(g);

	}


	public void drawSelected(){
		drawSelected(getGraphics());
	}
	private void drawSelected(Graphics g){
		try{
			if(locked)
				lastColor = Color.red;
			else
				lastColor = Color.blue;
			DLibrary.drawSelected(g,getWidth(),getHeight(),lastColor);
		}finally{
		}
	}
	public void clearSelected(){
		try{
			// lastColor is null until drawSelected has run once, so an erase before any selection
			// passes null to DLibrary.clearSelected.
			DLibrary.clearSelected(getGraphics(),getWidth(),getHeight(),lastColor);
		}finally{
		}
	}

	public void drawResizeRect(Rectangle r){
		DLibrary.drawResizeRect(getParent().getGraphics(),r);
	}
	public void clearResizeRect(Rectangle r){
		DLibrary.clearResizeRect(getParent().getGraphics(),r);
	}

	public int getDefaultHeight() {
		return 100;
	}
	public int getDefaultWidth() {
		return 100;
	}
	public String getDefaultText() {
		return "";
	}
	/**
	 * The JTable placed in the viewport by _constructor. _resetGui works on the viewport's view
	 * instead, and _terminate only drops this reference.
	 */
	private  javax.swing.JTable table = null; 

	private void _resetGui(){

		// Both table records must be set before resetGui. Otherwise the rebuild is skipped and the
		// table keeps its previous columns and resize mode.
		if(tableDRecords == null || tableHRecord == null)
			return;

		try{
			// The view is the JTable added in _constructor unless the viewport view has been
			// replaced, in which case this cast throws ClassCastException.
			JTable view = (JTable)getViewport().getView();
			
			// resize mode of the table
			String resizeMode = tableHRecord.getObject("RESIZEMODE").getValue();
			// Codes "0" to "4" map to OFF, NEXT_COLUMN, SUBSEQUENT_COLUMNS, LAST_COLUMN and
			// ALL_COLUMNS. Any other value leaves the current mode, which for a new JTable is
			// AUTO_RESIZE_SUBSEQUENT_COLUMNS.
			if(resizeMode.equals("0")){
				view.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
			}
			else if(resizeMode.equals("1")){
				view.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_NEXT_COLUMN);
			}	
			else if(resizeMode.equals("2")){
				view.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			}
			else if(resizeMode.equals("3")){
				view.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
			}
			else if(resizeMode.equals("4")){
				view.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
			}

			// one column per detail record
			WedgeDataRecord tableDRecord = null;
			javax.swing.table.TableColumn col = null;
			// Existing columns are removed first, so each call rebuilds one full set of columns.
			while(view.getColumnModel().getColumnCount() > 0){
				view.getColumnModel().removeColumn(view.getColumnModel().getColumn(0));
			}
			ListIterator ite = tableDRecords.listIterator();
			while(ite.hasNext()){
				tableDRecord = (WedgeDataRecord)ite.next();
				// A TableColumn built with no arguments has model index 0, so each column refers
				// to model column 0. Only its header and width come from the record.
				col = new TableColumn();
		
				//****************************
				//	HeaderValue 
				//****************************
				col.setHeaderValue(tableDRecord.getObject("TEXT").getValue());
		
				//****************************
				//	ColumnWidth 
				//****************************
				col.setPreferredWidth(Integer.parseInt(tableDRecord.getObject("COLUMNWIDTH").getValue()));
				
				// For example, detail records ("Code", "80") and ("Name", "120") give two columns
				// in that order with preferred widths 80 and 120. RESIZEMODE "0" keeps those
				// widths, while the other modes let the table stretch columns to fill its width. A
				// non-numeric COLUMNWIDTH throws NumberFormatException after the earlier columns
				// are already added.
				view.getColumnModel().addColumn(col);	
			}
		}
		finally{
		}
	}

	private WedgeDataRecord tableHRecord = null;
	private Vector tableDRecords = null;
	
	/**
	 * Sets the tableHRecord.
	 * @param tableHRecord The tableHRecord to set
	 */
	public void setTableHRecord(WedgeDataRecord tableHRecord) {
		this.tableHRecord = tableHRecord;
	}

	/**
	 * Sets the tableDRecords.
	 * @param tableDRecords The tableDRecords to set
	 */
	public void setTableDRecords(Vector tableDRecords) {
		this.tableDRecords = tableDRecords;
	}
	
	/**
	 * Clearing tableDRecords empties the Vector given to setTableDRecords, since the setter keeps
	 * that same object. The JTable and its columns stay in the viewport.
	 */
	private void _terminate(){
		if(tableDRecords != null){
			tableDRecords.clear();
			tableDRecords = null;	
		}
		tableHRecord = null;
		table=null;
	}	
	private void _constructor(){
		table = new JTable();
		getViewport().add(table);
	}	
	

}
