/*
 * A designer-preview panel built on DCanvas that holds the records describing one designed
 * component and draws a selection mark over itself. Selection lives in the selected and locked
 * flags: setSelected draws the mark at once, paint redraws it after each normal repaint while
 * selected is true, and resetSelected repaints the plain panel and then clears the mark in the
 * colour kept in lastColor. A fallback border from setDefaultBorder replaces any null border later
 * passed to setBorder, and font changes are copied to a titled border's caption. Default sizes
 * come from DesignerMain, with fixed fallbacks.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

/**
 * <p>Title: WedgeDesigner</p>
 * <p>Description: パネルコンポーネントクラス</p>
 */
public class DPanel extends DCanvas implements DComponent , DefaultValue {

  /**
   * Read by getDefaultHeight and getDefaultWidth, so it must be set before either of them runs.
   */
  private DesignerMain designerMain = null;

  /**
   * Its LOGICAL_NAME and BASECLASS_PNAME entries form the text returned by getName, so it must be
   * set before getName is called.
   */
  protected WedgeDataRecord componentRecord = null;
  protected WedgeDataRecord layoutRecord =null;
  protected Vector propertyRecords =null;
  protected DCanvas container = null;
  protected PropertyDialog dlg = null;
  /**
   * Colour of the last selection mark, red when locked and blue otherwise; clearSelected reuses
   * it, so it is null until a mark has been drawn.
   */
  protected Color lastColor = null;
  protected boolean locked = false;
  protected boolean selected = false;
   
  /**
   * Border restored whenever setBorder receives null; while it is null, a null border is passed
   * straight through.
   */
  protected Border defaultBorder = null;
  
  public void setDefaultBorder(Border border) {
  	this.defaultBorder = border;
  	super.setBorder(border);
  }
  public void setBorder(Border border) {
  	// A null argument falls back to the default border, so a panel that has one cannot be left
  	// borderless by setBorder(null).
  	if((border == null) && (this.defaultBorder != null)) {
	  	super.setBorder(this.defaultBorder);
	}else{
	  super.setBorder(border);
  	}
  }
  public void setFont(Font font) {
  	super.setFont(font);
  	// Keeps a titled border's caption in the panel's font; other border types are left as they
  	// are.
  	if (this.getBorder() instanceof TitledBorder) {
  		((TitledBorder)this.getBorder()).setTitleFont(font);
	}
  }
    
  public DPanel() {
  }

  public void finalize() throws Throwable{
    try {
      terminate();
    }finally {
      super.finalize();
    }
  }

  /**
   * Drops every reference the panel holds; the property Vector is also emptied in place, which any
   * other holder of the same Vector will see.
   */
  public void terminate() {
    componentRecord = null;
    layoutRecord =null;
    if (propertyRecords != null){
      propertyRecords.clear();
      propertyRecords =null;
    }
    container = null;
    designerMain = null;
    dlg = null;
    lastColor = null;
  }

  public void setContainer(DCanvas container) {
    this.container =container;
  }

  public void setComponentRecord(WedgeDataRecord record) {
    this.componentRecord = record;
  }

  public WedgeDataRecord getComponentRecord() {
    return this.componentRecord;
  }

  public void setLayoutRecord(WedgeDataRecord record) {
    this.layoutRecord = record;
  }

  public WedgeDataRecord getLayoutRecord() {
    return this.layoutRecord ;
  }

  public void setPropertyRecords(Vector records) {
    propertyRecords = records;
  }

  public Vector getPropertyRecords() {
    return this.propertyRecords;
  }

  public void setDesignerMain(DesignerMain designerMain) {
    this.designerMain = designerMain;
  }

  public DesignerMain getDesignerMain() {
    return this.designerMain ;
  }

  /**
   * Joins the logical name with the base-class name in brackets, e.g. main and X give main(X).
   */
  public String getName() {
    return componentRecord.getObject("LOGICAL_NAME").getValue() +
           "(" + componentRecord.getObject("BASECLASS_PNAME").getValue() + ")";
  }

  public void resetSelected() {
    selected = false;
    // Calls the superclass paint so this class's override cannot redraw the mark, then erases the
    // mark in the colour last used.
    super.paint(getGraphics());
    clearSelected();
  }

  public void setSelected() {
    selected = true;
    drawSelected();
  }

  public boolean isSelected(){
    return selected;
  }

  public boolean isLocked(){
    return locked;
  }

  public void paint(Graphics g) {
    super.paint(g);
    // Redraws the mark on top of the normal painting so that it survives repaints while selected.
    if (selected){
      drawSelected(g);
    }
    return;
  }

  public void drawSelected() {
    drawSelected(getGraphics());
  }

  private void drawSelected(Graphics g) {
    try {
      if (locked){
        lastColor = Color.red;
      }else{
        lastColor = Color.blue;
      }
      DLibrary.drawSelected(g, this.getWidth(), this.getHeight(), lastColor);
    } finally {
    }
  }

  public void clearSelected() {
    try {
      DLibrary.clearSelected(getGraphics(), this.getWidth(), this.getHeight(), lastColor);
    } finally {
    }
  }

  public void drawResizeRect(Rectangle r){
    // Draws on the parent's graphics, so the panel must already have been added to a parent.
    DLibrary.drawResizeRect(this.getParent().getGraphics(),r);
  }

  public void clearResizeRect(Rectangle r){
    DLibrary.clearResizeRect(this.getParent().getGraphics(),r);
  }

  public int getDefaultHeight(){
    // A configured value of zero or less falls back to 100 pixels, e.g. 0 gives 100 and 150 stays
    // 150.
    int val =  designerMain.getDefaultHeight("panel");
    return (val > 0 ? val : 100);
  }
  public int getDefaultWidth() {
    int val =  designerMain.getDefaultWidth("panel");
    return (val > 0 ? val : 100);
  }
  public String getDefaultText() {
    return "panel";
  }
  public int getDefaultX() {
    return 0;
  }
  public int getDefaultY() {
    return 0;
  }

  // Events from child components go to the container; own events go to the parent.
  protected void processEvent(AWTEvent e){
    if (e.getSource() != this) {
      // A child's event needs container to be set before it arrives.
      container.dispatchEvent(e);
    }else{
      if ( getParent() != null) {
        getParent().dispatchEvent(e);
      }else {
        super.processEvent(e);
      }
    }
  }
}
