/*
 * A designer-preview radio button that holds the records describing one designed component and
 * marks itself when it is selected in the designer. setSelected draws the mark at once, and paint
 * repeats it after each repaint while the selected flag is true; the mark's colour depends on
 * locked and is kept in lastColor. While the button has a parent, every event is passed on to that
 * parent and not handled here. Default sizes come from DesignerMain, with fixed fallbacks.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JRadioButton;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

/**
 * <p>Title: WedgeDesigner</p>
 * <p>Description: ラジオボタンコンポーネントクラス</p>
 */
public class DRadioButton extends JRadioButton implements DComponent , DefaultValue {
  private DesignerMain designerMain = null;

  protected WedgeDataRecord componentRecord = null;
  protected WedgeDataRecord layoutRecord =null;
  protected Vector propertyRecords =null;
  protected DCanvas container = null;
  protected PropertyDialog dlg = null;

  protected Color lastColor = null;
  protected boolean locked = false;
  /**
   * Designer selection flag, kept apart from the button's checked state.
   */
  protected boolean selected = false;

  public void finalize() throws Throwable{
    try {
      terminate();
    }finally {
      super.finalize();
    }
  }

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

  public DRadioButton() {
    super();
    // Turns off focus painting, so no focus outline is drawn on the preview.
    this.setFocusPainted(false);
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

  public String getName() {
    return componentRecord.getObject("LOGICAL_NAME").getValue() +
           "(" + componentRecord.getObject("BASECLASS_PNAME").getValue() + ")";
  }

  public void resetSelected() {
    selected = false;
    // Repaints through the superclass so the mark is not redrawn; clearSelected is not called
    // here.
    super.paint(getGraphics());
  }

  public void setSelected() {
    selected = true;
    drawSelected();
  }

  /**
   * Overrides AbstractButton.isSelected, so callers get the designer selection flag here, not the
   * button model's checked state.
   */
  public boolean isSelected(){
    return selected;
  }

  public boolean isLocked(){
    return locked;
  }

  public void paint(Graphics g) {
    super.paint(g);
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
      // Locked buttons are marked in red and the rest in blue; the colour is stored for
      // clearSelected.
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
    // Draws on the parent's graphics, so the button must already have a parent.
    DLibrary.drawResizeRect(this.getParent().getGraphics(),r);
  }

  public void clearResizeRect(Rectangle r){
    DLibrary.clearResizeRect(this.getParent().getGraphics(),r);
  }

  public int getDefaultHeight(){
    // A height of zero or less from DesignerMain falls back to 25.
    int val =  designerMain.getDefaultHeight("radiobutton");
    return (val > 0 ? val : 25);
  }
  public int getDefaultWidth() {
    // A width of zero or less falls back to 50, so an unconfigured button defaults to 50 by 25.
    int val =  designerMain.getDefaultWidth("radiobutton");
    return (val > 0 ? val : 50);
  }
  public String getDefaultText() {
    return "radio";
  }
  public int getDefaultX() {
    return 0;
  }
  public int getDefaultY() {
    return 0;
  }

  // Events are handed to the parent so the designer can handle them.
  protected void processEvent(AWTEvent e){
    if ( getParent() != null) {
      // Returning before the superclass call means listeners registered on the button itself
      // receive no events while it has a parent.
      getParent().dispatchEvent(e);
      return;
    } else {
    	super.processEvent(e);
    }
  }
}
