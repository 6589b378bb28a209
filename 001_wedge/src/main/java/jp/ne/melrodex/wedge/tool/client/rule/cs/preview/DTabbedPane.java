/*
 * A tabbed pane for the design preview canvas that holds the data records of one component and
 * draws its own selection and resize frames. The owner sets the records and the DesignerMain
 * through the setters before use, because getName and the default-size methods read them. The
 * selected flag ties setSelected, resetSelected and paint together, so a frame stays on every
 * repaint until it is reset. Mouse presses reach the tabs themselves, and every event is also
 * passed up to the parent.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTabbedPane;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class DTabbedPane extends JTabbedPane
    implements DComponent, DefaultValue {

  private DesignerMain designerMain = null;

  protected WedgeDataRecord componentRecord = null;
  protected WedgeDataRecord layoutRecord = null;
  protected Vector propertyRecords = null;
  protected DCanvas container = null;
  protected PropertyDialog dlg = null;
  /**
   * Colour of the most recent selection frame, kept so that clearSelected erases with the same
   * colour that drew it.
   */
  protected Color lastColor = null;
  protected boolean locked = false;
  protected boolean selected = false;

  public void finalize() throws Throwable {

    try {
      terminate();
    }

    finally {
      super.finalize();
    }

  }

  /**
   * finalize runs this as well. Clearing propertyRecords empties the caller's own Vector, because
   * setPropertyRecords keeps the reference it was given.
   */
  public void terminate() {

    lastColor = null;
    dlg = null;
    container = null;
    if (propertyRecords != null) {
      propertyRecords.clear();
      propertyRecords = null;
    }
    layoutRecord = null;
    componentRecord = null;
    designerMain = null;

  }

  public void setContainer(DCanvas container) {
    this.container = container;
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

  public void setDesignerMain(DesignerMain designerMain) {
    this.designerMain = designerMain;
  }

  public DesignerMain getDesignerMain() {
    return designerMain;
  }

  /**
   * 表示名を返します。
   *
   * @return 表示名
   */
  public String getName() {
    // Requires componentRecord to be set. For example, LOGICAL_NAME "Tab1" with BASECLASS_PNAME
    // "Base" gives "Tab1(Base)".
    return new StringBuffer().append(
        componentRecord.getObject("LOGICAL_NAME").getValue()).append("(").
        append(componentRecord.getObject("BASECLASS_PNAME").getValue()).
        append(")").toString();
  }

  public void resetSelected() {

    selected = false;
    // The flag is cleared first, so this plain painting leaves no frame. The frame's pixels are
    // then erased with the last colour.
    super.paint(getGraphics());
    clearSelected();

  }

  public void setSelected() {

    selected = true;
    drawSelected();

  }

  public boolean isSelected() {
    return selected;
  }

  public boolean isLocked() {
    return this.locked;
  }

  public void paint(Graphics g) {

    // The frame is drawn after the normal painting so it sits on top and comes back on every
    // repaint while selected.
    super.paint(g);
    if (selected) {
      drawSelected(g);
    }

  }

  /**
   * 選択可能コンポーネントとしての表示をします。<br>
   * ロック中は赤、それ以外は青で表示します。
   */
  public void drawSelected() {
    drawSelected(getGraphics());
  }

  private void drawSelected(Graphics g) {

    try {

      if (this.locked) {
        lastColor = Color.red;
      }
      else {
        lastColor = Color.blue;
      }
      DLibrary.drawSelected(g, getWidth(), getHeight(), lastColor);

    }
    finally {
    }

  }

  /**
   * 選択可能コンポーネントとしての表示を消去します。<br>
   * 色は前回表示時の色を使用します。
   */
  public void clearSelected() {

    try {

      DLibrary.clearSelected(getGraphics(), getWidth(), getHeight(), lastColor);
      // Repaints the pane and its child tabs over the area that was just erased.
      super.paintAll(getGraphics());

    }
    finally {
    }

  }

  /**
   * このコンポーネントのサイズ変更のための点線枠を、
   * 指定された座標系で表示します。
   * 
   * @param rect 点線枠表示位置の座標系
   */
  public void drawResizeRect(Rectangle rect) {

    Graphics g = null;
    Color lastColor = null;

    try {

      // Draws with the parent's graphics, so rect is read in the parent's coordinates and a parent
      // is required.
      DLibrary.drawResizeRect(getParent().getGraphics(), rect);

    }
    finally {
      g = null;
      lastColor = null;
    }

  }

  /**
   * このコンポーネントのサイズ変更のための点線枠を、
   * 指定された座標系から消去します。
   * 
   * @param rect 点線枠表示位置の座標系
   */
  public void clearResizeRect(Rectangle rect) {

    Graphics g = null;
    Color lastColor = null;

    try {

      DLibrary.clearResizeRect(getParent().getGraphics(), rect);

    }
    finally {
      g = null;
      lastColor = null;
    }

  }

  public int getDefaultHeight() {
      // プロパティの設定値がある場合それを優先させる。
      int height = designerMain.getDefaultHeight("tabbedpane");
      // designerMain must be set. A configured value above zero wins; if 0 comes back, the
      // built-in 100 is used.
      if (height > 0) {
          return height;
      }
    
    return 100;
  }

  public int getDefaultWidth() {
      // プロパティの設定値がある場合それを優先させる。
      int width = designerMain.getDefaultWidth("tabbedpane");
      if (width > 0) {
          return width;
      }
      
      return 200;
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

    protected void processEvent(AWTEvent e) {
        
        if (getParent() != null){

            // Tabbedpaneの登録するMouseEvent.MOUSE_PRESSEDイベントだけは優先してしまう。
            if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                // Presses are handled here first so that clicking a tab still switches tabs, and
                // then the same press goes on to the parent. Every other event goes only to the
                // parent while one exists.
                super.processEvent(e);
            }
            getParent().dispatchEvent(e);

        } else {
            super.processEvent(e);
        }
    }
}
