/*
 * A read-only text field that stands in for a designed component on a design canvas, taking its
 * text, bounds and extra properties from data records. The component, layout and property records
 * must all be set before resetGui, which applies the properties, then the text, then the bounds.
 * One DMouseController receives its mouse, motion and key events. While the selected flag is set,
 * paint adds a blue outline, or a red one when locked, and keeps that colour in lastColor so
 * clearSelected can erase it. terminate drops every reference and detaches the controller.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JTextField;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class DTextField extends JTextField implements DComponent, DefaultValue{

	private DesignerMain designerMain = null;
	protected DMouseController mouseController = null;
	protected WedgeDataRecord componentRecord = null; 
	protected WedgeDataRecord layoutRecord = null;
	/**
	 * Records applied one by one through DLibrary.setProperty; the setter stores the caller's
	 * Vector itself, so terminate's clear also empties that list.
	 */
	protected Vector propertyRecords = null; 
	protected DCanvas container = null;
	protected PropertyDialog dlg = null;
	/**
	 * Outline colour used by the last drawSelected call, reused by clearSelected; null until an
	 * outline is drawn.
	 */
	protected Color lastColor = null;
	protected boolean locked = false;
	protected boolean selected = false;
	
	/**
	 * Runs terminate on collection, and the superclass finalizer runs even if terminate throws.
	 */
	public void finalize() throws Throwable{
		try{
			terminate();
		}finally{
			super.finalize();	
		}		
	}

	/**
	 * Releases the records, canvas and controller; the property list and controller are
	 * null-checked, so a second call only nulls fields again.
	 */
	public void terminate(){
		lastColor = null;
		
		dlg = null;
		
		container = null;
		if(propertyRecords != null){	
			propertyRecords.clear();
			propertyRecords = null;
		}
		layoutRecord = null;
		componentRecord = null;			
		if(mouseController != null){
			this.removeMouseMotionListener(mouseController);
			this.removeMouseListener(mouseController);
			mouseController.terminate();
			mouseController = null;
		}
		designerMain = null;
	}

	/**
	 * DTextField コンストラクタ。
	 */
	public DTextField() {
		super();
		// The preview only shows text; typing does not change it.
		this.setEditable(false);
		// A single controller acts as mouse, motion and key listener, and setContainer later hands
		// it the canvas.
		this.mouseController = new DMouseController(this);

		this.addMouseListener(mouseController);
		this.addMouseMotionListener(mouseController);			

		//キー操作追加
		this.addKeyListener(mouseController);
		
	}
	
	/**
	 * Properties go first, so the record's text and bounds applied afterwards win over any
	 * property record that set the same values; a missing field or a non-numeric layout value
	 * throws.
	 */
	public void resetGui(){
		resetPropertiesByRepository();

		resetComponentByRepository();

		resetLayoutByRepository();	
	}
	/**
	 * For example X_POS "10", Y_POS "20", WIDTH "100", HEIGHT "25" give bounds (10, 20, 100, 25).
	 */
	private void resetLayoutByRepository(){
		//レイアウト情報
		this.setBounds(
			Integer.parseInt(layoutRecord.getObject("X_POS").getValue())
			,Integer.parseInt(layoutRecord.getObject("Y_POS").getValue())
			,Integer.parseInt(layoutRecord.getObject("WIDTH").getValue())
			,Integer.parseInt(layoutRecord.getObject("HEIGHT").getValue())
		);
	}
	
	private void resetComponentByRepository(){
		//コンポーネント情報
		this.setText(
			componentRecord.getObject("TEXT").getValue()
		);
	}	
	
	private void resetPropertiesByRepository(){
		//レイアウト値が数値であることを確認してから全プロパティを適用
		Integer.parseInt(layoutRecord.getObject("X_POS").getValue());
		Integer.parseInt(layoutRecord.getObject("Y_POS").getValue());
		Integer.parseInt(layoutRecord.getObject("WIDTH").getValue());
		Integer.parseInt(layoutRecord.getObject("HEIGHT").getValue());

		WedgeDataRecord recordTmp = null;
		ListIterator iter = null;
		// Records apply in Vector order; an empty Vector changes nothing, a null one throws
		// NullPointerException.
		for( iter = propertyRecords.listIterator(); iter.hasNext() ; ){
				recordTmp = (WedgeDataRecord) iter.next();
				DLibrary.setProperty(this,recordTmp);
		}		
	}	

	public void setContainer(DCanvas container){
		this.container = container;
		// Fails after terminate, because the controller is then null.
		this.mouseController.setContainer(container);
	}

	public void setComponentRecord(WedgeDataRecord componentRecord) {
		this.componentRecord = componentRecord;
	}

	public WedgeDataRecord getComponentRecord() {
		return this.componentRecord;
	}
	
	public void setLayoutRecord(WedgeDataRecord layoutRecord) {
		this.layoutRecord = layoutRecord;
	}

	public WedgeDataRecord getLayoutRecord() {
		return this.layoutRecord;
	}
	
	public void setPropertyRecords(Vector propertyRecords) {
		this.propertyRecords = propertyRecords;
	}

	public Vector getPropertyRecords() {
		return this.propertyRecords;
	}

	public DesignerMain getDesignerMain() {
		return designerMain;
	}

	public void setDesignerMain(DesignerMain main) {
		designerMain = main;
	}
	
	public String getName(){
		// Overrides Component.getName: LOGICAL_NAME "A" with BASECLASS_PNAME "B" gives "A(B)";
		// throws if no component record is set.
		return componentRecord.getObject("LOGICAL_NAME").getValue()
			+ "("
			+ componentRecord.getObject("BASECLASS_PNAME").getValue()
			+ ")";
	}

	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent#resetSelected()
	 */
	public void resetSelected() {
		// The flag is cleared before repainting so paint no longer adds the outline; clearSelected
		// then erases the outline in lastColor.
		this.selected = false;
		super.paint(this.getGraphics());	
		clearSelected();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent#setSelected()
	 */
	public void setSelected() {
		this.selected = true;
		drawSelected();
	}

	public boolean isSelected(){
		return this.selected;	
	}
	
	public boolean isLocked(){
		return this.locked;
	}
	public void paint(Graphics g){
		// The outline is drawn after the normal paint so it sits on top and survives Swing
		// repaints while selected.
		super.paint(g);
		if(this.selected){
			drawSelected(g);	
		}
		
	}	
	public void drawSelected(){
		drawSelected(this.getGraphics());
	}
	private void drawSelected(Graphics g){
			 
		try{
			// Locked components get red, others blue; the choice is kept for clearSelected.
			if(locked){
				lastColor = Color.red;
			}else{
				lastColor = Color.blue;	
			}
			DLibrary.drawSelected(g,this.getWidth(),this.getHeight(),lastColor);
		}finally{
			
		}
	}
	public void clearSelected(){
		
		try{
			DLibrary.clearSelected(this.getGraphics(),this.getWidth(),this.getHeight(),lastColor);				
			// Repaints the field and its children over the erased outline.
			super.paintAll(this.getGraphics());
		}finally{
			
		}	
			
	}
	/**
	 * @see jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent#drawResizeRect(Rectangle r)
	 */
	public void drawResizeRect(Rectangle r){
	
		try{
			// Draws on the parent's graphics, so r is in parent coordinates and may extend past
			// this field.
			DLibrary.drawResizeRect(this.getParent().getGraphics(),r);
		}finally{
			
		}
	}
	public void clearResizeRect(Rectangle r){
		try{
			DLibrary.clearResizeRect(this.getParent().getGraphics(),r);
		}finally{
			
		}		
	}
	/**
	 * @see jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DefaultValue#getDefaultHeight()
	 */
	public int getDefaultHeight() {
		// A new text field defaults to 100 wide, 25 high and empty text.
		return 25;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DefaultValue#getDefaultWidth()
	 */
	public int getDefaultWidth() {
		return 100;
	}


	/**
	 * @see jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DefaultValue#getDefaultText()
	 */
	public String getDefaultText() {
		return "";
	}

}
