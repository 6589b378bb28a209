/*
 * Holds a JSplitPane used as a design-time preview component, built from a component record, a
 * layout record and a Vector of property records. resetGui applies these records to the pane.
 * setSelected and paint draw a selection marking through DLibrary. The one-argument add fills the
 * right side first and the left side after that. setDividerSetting places the divider from a
 * stored value, so it should run once the pane has its size. terminate drops the held references
 * and detaches the DMouseController that the constructor registered, and finalize calls terminate
 * too.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JSplitPane;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class DSplitPane extends javax.swing.JSplitPane implements DComponent,DefaultValue{
	
	private DesignerMain designerMain = null;
	protected DMouseController mouseController = null;
	protected WedgeDataRecord componentRecord = null;
	protected WedgeDataRecord layoutRecord = null;
	protected Vector propertyRecords = null;
	protected DCanvas container = null;
	protected PropertyDialog dlg = null;
	/**
	 * Colour of the last selection marking: red when locked, blue otherwise. clearSelected reuses
	 * it so the erase matches what was drawn. It is null until drawSelected has run.
	 */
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
	}

	/**
	 * Applies the repository records to the GUI.
	 */
	public void resetGui(){
		// Layout is applied last, so X_POS, Y_POS, WIDTH and HEIGHT decide the final bounds even
		// if a property record changed them.
		resetPropertiesByRepository();
		resetComponentByRepository();
		resetLayoutByRepository();
	}
	private void resetLayoutByRepository(){
		// Each value must parse as an int, or NumberFormatException is thrown. For example "10",
		// "20", "100", "50" places the pane at (10,20) with size 100x50.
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


	/**
	 * Joins the logical name and the base class name in parentheses, so values "split1" and
	 * "JSplitPane" give "split1(JSplitPane)". Throws NullPointerException while componentRecord is
	 * null.
	 */
	public String getName() {
		return 	componentRecord.getObject("LOGICAL_NAME").getValue()+"("+
				componentRecord.getObject("BASECLASS_PNAME").getValue()+")";
	}

	public void resetSelected() {
		selected = false;
		// selected is cleared first and JSplitPane's own paint is used, so the pane is redrawn
		// without the marking that this class's paint adds.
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
	 * With the default 0.5, setDividerSetting puts the divider halfway across the pane.
	 */
	private double initialDividerLocation = 0.5;
	private boolean isFirstCompAddDone = false;
	
	
	/**
	 * Constructor for DSplitPane.
	 */
	public DSplitPane(){
		super();
		isFirstCompAddDone = false;
		mouseController = new DMouseController(this);
		addMouseListener(mouseController);
		addMouseMotionListener(mouseController);
		addKeyListener(mouseController);
	}
	/**
	 * The first component added goes to the right side, later ones to the left side.
	 * @see java.awt.Container#add(java.awt.Component)
	 */
	public Component add(Component component){
		// Only this one-argument add is routed here. With add(a), add(b), add(c), a goes RIGHT, b
		// goes LEFT, and c then replaces b on the left, since JSplitPane keeps one component per
		// side.
		String direction = JSplitPane.LEFT;
		if(!isFirstCompAddDone){
			direction = JSplitPane.RIGHT;
		}
		super.add(component,direction);

		isFirstCompAddDone = true;
		return component;
	}

	public void setDividerLocationInitial(double initDv){
		initialDividerLocation = initDv;
	}
	public void setDividerSetting(){
		
		// Examples: 0.3 puts the divider at 30% of the current size. 1.0 takes the pixel branch
		// and means 1 pixel, and 250.7 becomes 250 pixels. A negative value makes
		// setDividerLocation(double) throw IllegalArgumentException.
		if( initialDividerLocation < 1.0 ){	
			// values below 1.0 are a proportion of the pane size
			setDividerLocation(initialDividerLocation);	
		}
		else{
			// otherwise a location in pixels
			setDividerLocation((int)initialDividerLocation);
		}
	}	
	
	
	
}
