/*
 * Holds a JTabbedPane used as a design-time preview component that keeps the component, layout and
 * property records it is built from. resetGui applies the property records and then the layout
 * bounds. setSelected and paint draw a selection marking through DLibrary. resetSelected erases
 * that marking and repaints the tabs. A DMouseController created in the constructor receives
 * mouse, motion and key events and gets the canvas through setContainer. terminate nulls the held
 * references and detaches the controller, and finalize calls it too.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JTabbedPane;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class DTabbedPane extends JTabbedPane implements DComponent,DefaultValue{
	
	private DesignerMain designerMain = null;
	protected DMouseController mouseController = null;
	protected WedgeDataRecord componentRecord = null;
	protected WedgeDataRecord layoutRecord = null;
	/**
	 * Vector of WedgeDataRecord entries that resetGui hands one by one, in list order, to
	 * DLibrary.setProperty. The setter keeps the caller's Vector itself, so terminate's clear()
	 * empties it for the caller as well.
	 */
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
	 * The null checks let a second call skip what is already released, such as finalize after an
	 * explicit terminate.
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
	}

	public DTabbedPane(){
		super();
		mouseController = new DMouseController(this);
		addMouseListener(mouseController);
		addMouseMotionListener(mouseController);
		addKeyListener(mouseController);
	}
	
	
	/**
	 * Applies the repository records to the GUI.
	 */
	public void resetGui(){
		resetPropertiesByRepository();
		resetComponentByRepository();
		resetLayoutByRepository();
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
		// Forwards the canvas to the controller, so this must not run after terminate has set
		// mouseController to null.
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

	public void resetSelected() {
		selected = false;
		super.paint(getGraphics());
		// After the plain repaint, clearSelected erases the marking with lastColor and repaints
		// the tabs and their children through paintAll.
		clearSelected();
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

		// Drawing after super.paint puts the marking on top of the tabs. It is redrawn on each
		// repaint while selected stays true.
		if(selected)
			drawSelected(g);

	}


	public void drawSelected(){
		drawSelected(getGraphics());
	}
	private void drawSelected(Graphics g){
		try{
			// Red marks a locked component and blue an unlocked one. The colour is stored so a
			// later clearSelected erases with the same one.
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
			DLibrary.clearSelected(
				getGraphics(),
				getWidth(),
				getHeight(),
				lastColor);

			// repaint the tabs and their children after clearing the frame
			super.paintAll(this.getGraphics());
		}finally{
		}
	}

	public void drawResizeRect(Rectangle r){
		// Draws on the parent's graphics, so r is in the parent's coordinates and may reach
		// outside this pane. A parent is needed.
		DLibrary.drawResizeRect(getParent().getGraphics(),r);
	}
	public void clearResizeRect(Rectangle r){
		DLibrary.clearResizeRect(getParent().getGraphics(),r);
	}

	public int getDefaultHeight() {
		return 100;
	}
	/**
	 * A tabbed pane starts twice as wide as it is tall: 200 by 100.
	 */
	public int getDefaultWidth() {
		return 200;
	}
	public String getDefaultText() {
		return "";
	}
}
