/*
 * A designer-preview split pane that holds the records describing one designed component and marks
 * itself when it is selected in the designer. Children are placed through addDComponent, which
 * counts its calls to choose the left or right side. The divider is set in two steps:
 * setDividerLocationInitial stores a value and setDividerSetting later applies it as a proportion
 * or as a pixel offset. Events from children go to container and the pane's own events go to its
 * parent, while selection drawing follows the selected and locked flags, with lastColor kept for
 * clearSelected.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JSplitPane;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

/**
 * <p>Title: WedgeDesigner</p>
 * <p>Description: スプリットペインコンポーネントクラス</p>
 */
public class DSplitPane extends JSplitPane implements DComponent , DefaultValue {

  /**
   * Read by getDefaultHeight and getDefaultWidth, so it must be set before either of them runs.
   */
  private DesignerMain designerMain = null;

  protected WedgeDataRecord componentRecord = null;
  protected WedgeDataRecord layoutRecord =null;
  protected Vector propertyRecords =null;
  protected DCanvas container = null;
  protected PropertyDialog dlg = null;
  protected Color lastColor = null;
  protected boolean locked = false;
  /**
   * Designer selection flag, which paint uses to decide whether to redraw the mark.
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
      // Locked panes are marked in red and the rest in blue; the colour is stored for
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
    // Draws on the parent's graphics, so the pane must already have a parent.
    DLibrary.drawResizeRect(this.getParent().getGraphics(),r);
  }

  public void clearResizeRect(Rectangle r){
    DLibrary.clearResizeRect(this.getParent().getGraphics(),r);
  }

  public int getDefaultHeight(){
    // Zero or less from DesignerMain falls back to 100, which also applies to the width below.
    int val =  designerMain.getDefaultHeight("splitpane");
    return (val > 0 ? val : 100);
  }
  public int getDefaultWidth() {
    int val =  designerMain.getDefaultWidth("splitpane");
    return (val > 0 ? val : 100);
  }
  public String getDefaultText() {
    return "";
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

  /**
   * Value applied by setDividerSetting; the default of 0.5 puts the divider halfway.
   */
  private double initialDividerLocation = 0.5;
  /**
   * Counts addDComponent calls; for placement, only whether it is zero matters.
   */
  private  int dcomponentCount = 0;
  public DSplitPane() {
    dcomponentCount = 0;
  }

  // The first added component goes left, every later one replaces the right side.
  public Component addDComponent(Component component){

    // Example: adding A, B and C puts A on the left and B on the right, then C replaces B; the
    // count is reset only in the constructor.
    if (dcomponentCount == 0) {
      super.setLeftComponent(component);
    }else{
      super.setRightComponent(component);
    }
    dcomponentCount++;
    return component;
  }

  /**
   * Only records the value; the divider does not move until setDividerSetting is called.
   */
  public void setDividerLocationInitial(double l){
    this.initialDividerLocation = l;
  }
  // Values below 1.0 are a proportion, larger values a pixel position.
  public void setDividerSetting() {
    // Example: 0.3 puts the divider at 30% of the available size, and 250.7 is truncated to 250
    // pixels; exactly 1.0 takes the pixel route and gives 1. The proportional form uses the pane's
    // current size, so it should run after the pane has been laid out.
    if (this.initialDividerLocation < 1.0){
      this.setDividerLocation(this.initialDividerLocation);
     }else{
      this.setDividerLocation((int)this.initialDividerLocation);
    }
  }
}
