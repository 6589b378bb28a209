/*
 * A toggle button that stands in for a designed component on a design canvas, taking its text,
 * bounds and extra properties from data records that must be set before resetGui. resetGui applies
 * the property records, then the text, then the bounds. One DMouseController receives the button's
 * mouse, motion and key events. While the selected flag is set, paint adds a blue outline, or a
 * red one when locked, and keeps the colour in lastColor. terminate drops every reference and
 * detaches the controller.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JToggleButton;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class DToggleButton extends JToggleButton implements DComponent, DefaultValue{
	private DesignerMain designerMain = null;
	protected DMouseController mouseController = null;
	protected WedgeDataRecord componentRecord = null; 
	protected WedgeDataRecord layoutRecord = null;
	/**
	 * Stored as passed in, so terminate's clear also empties the caller's Vector.
	 */
	protected Vector propertyRecords = null; 
	protected DCanvas container = null;
	protected PropertyDialog dlg = null;
	/**
	 * Colour of the last outline, reused by clearSelected; null before any outline is drawn.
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
	 * Null-checks on the property list and controller mean a second call only nulls the fields
	 * again.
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
	 * DToggleButton コンストラクタ。
	 */
	public DToggleButton() {
		super();
		// No focus indicator is painted on the button.
		this.setFocusPainted(false);
		// One controller handles mouse, motion and key events, and setContainer gives it the
		// canvas.
		this.mouseController = new DMouseController(this);

		this.addMouseListener(mouseController);
		this.addMouseMotionListener(mouseController);

		//キー操作追加
		this.addKeyListener(mouseController);
		
	}
	
	/**
	 * Text and bounds are applied after the property records, so they override any property that
	 * set the same values; a missing field or a non-numeric layout value throws.
	 */
	public void resetGui(){
		resetPropertiesByRepository();

		resetComponentByRepository();

		resetLayoutByRepository();	
	}
	/**
	 * For example X_POS "5", Y_POS "8", WIDTH "80", HEIGHT "25" give bounds (5, 8, 80, 25).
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
		// Fails after terminate, since the controller is then null.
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
		// Returns LOGICAL_NAME followed by BASECLASS_PNAME in parentheses, e.g. "A(B)"; throws if
		// no component record is set.
		return componentRecord.getObject("LOGICAL_NAME").getValue()
			+ "("
			+ componentRecord.getObject("BASECLASS_PNAME").getValue()
			+ ")";
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent#resetSelected()
	 */
	public void resetSelected() {
		// Clears the flag first so the repaint through super.paint draws the button without the
		// outline.
		this.selected = false;
		super.paint(this.getGraphics());	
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
		// The outline is drawn after the normal paint so it stays on top while selected.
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
			// Locked components are outlined in red, others in blue, and the colour is stored for
			// clearSelected.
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
			// Erases using the colour of the last outline drawn.
			DLibrary.clearSelected(this.getGraphics(),this.getWidth(),this.getHeight(),lastColor);				
		}finally{
			
		}	
			
	}
	/**
	 * @see jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent#drawResizeRect(Rectangle r)
	 */
	public void drawResizeRect(Rectangle r){
	
		try{
			// Uses the parent's graphics, so r is in parent coordinates and can reach beyond the
			// button.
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
		// A new toggle button defaults to 80 wide, 25 high, labelled "toggle".
		return 25;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DefaultValue#getDefaultWidth()
	 */
	public int getDefaultWidth() {
		return 80;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DefaultValue#getDefaultText()
	 */
	public String getDefaultText() {
		return "toggle";
	}

}
