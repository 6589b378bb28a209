/*
 * A designer-preview scroll pane that holds the records describing one designed component and
 * marks itself when it is selected in the designer. The constructor installs a MyViewPort, which
 * hands each of its events to its parent, the scroll pane. This pane's processEvent then makes
 * itself the event source and passes the event to container, so activity inside the view area
 * reaches container as the scroll pane's own. Selection drawing follows the selected and locked
 * flags, with lastColor kept for clearSelected, and default sizes come from DesignerMain with a
 * 100-pixel fallback.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

/**
 * <p>Title: WedgeDesigner</p>
 * <p>Description: スクロールペインコンポーネントクラス</p>
 */
public class DScrollPane extends JScrollPane implements DComponent, DefaultValue {

  /**
   * Read by getDefaultHeight and getDefaultWidth, so it must be set before either of them runs.
   */
  protected DesignerMain designerMain = null;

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

  public DScrollPane() {
  	super();
    // Replaces the stock viewport so that events over the view area are forwarded instead of
    // handled by the viewport.
    this.setViewport(new MyViewPort(this));
  }

  private void _resetGui() {
 }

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
    this.container = container;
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
    return this.layoutRecord;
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
    return this.designerMain;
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

  public boolean isSelected() {
    return selected;
  }

  public boolean isLocked() {
    return locked;
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (selected) {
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
      if (locked) {
        lastColor = Color.red;
      }else {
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

  public void drawResizeRect(Rectangle r) {
    // Draws on the parent's graphics, so the pane must already have a parent.
    DLibrary.drawResizeRect(this.getParent().getGraphics(), r);
  }

  public void clearResizeRect(Rectangle r) {
    DLibrary.clearResizeRect(this.getParent().getGraphics(), r);
  }

  public int getDefaultHeight() {
    // Zero or less from DesignerMain falls back to 100, which also applies to the width below.
    int val = designerMain.getDefaultHeight("scrollpane");
    return (val > 0 ? val : 100);
  }

  public int getDefaultWidth() {
    int val = designerMain.getDefaultWidth("scrollpane");
    return (val > 0 ? val : 100);
  }

  public String getDefaultText() {
    // A scroll pane gets no default caption.
    return "";
  }

  public int getDefaultX() {
    return 0;
  }

  public int getDefaultY() {
    return 0;
  }

  // Viewport that forwards all of its events to the enclosing scroll pane.
  static class MyViewPort extends JViewport {

    private final DScrollPane scrollPane;

    MyViewPort(DScrollPane scrollPane) {
      this.scrollPane = scrollPane;
    }

    protected void processEvent(AWTEvent e) {
      // The superclass is never called, so the viewport handles none of its own events; its parent
      // is the scroll pane once setViewport has added it.
      this.getParent().dispatchEvent(e);
    }
  }

  // All events are re-sourced to this pane and handed to the container.
  protected void processEvent(AWTEvent e) {
    // Re-sourcing makes container see the scroll pane as the event's origin, not the viewport or a
    // child; container must be set before any event arrives.
    e.setSource(this);
    container.dispatchEvent(e);
  }

}
