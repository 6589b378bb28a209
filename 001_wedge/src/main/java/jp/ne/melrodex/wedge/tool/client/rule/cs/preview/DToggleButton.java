/*
 * A toggle button for the design preview canvas that holds the data records of one component and
 * draws its own selection and resize frames. The owner sets the records and the DesignerMain
 * through the setters before use, because getName and the default-size methods read them. The
 * selected flag lets paint redraw the frame after every repaint until resetSelected clears it.
 * Focus painting is off, and events go to the parent instead of the button while a parent exists.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JToggleButton;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class DToggleButton extends JToggleButton
    implements DComponent, DefaultValue {

  private DesignerMain designerMain = null;

  protected WedgeDataRecord componentRecord = null;
  protected WedgeDataRecord layoutRecord = null;
  protected Vector propertyRecords = null;
  protected DCanvas container = null;
  protected PropertyDialog dlg = null;
  /**
   * Colour of the last selection frame, kept so that clearSelected can erase with it.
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
   * finalize runs this as well. The propertyRecords Vector is emptied, not only dropped, because
   * the setter keeps the caller's reference.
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

  public DToggleButton() {
    // フォーカス枠を描画しない。
    setFocusPainted(false);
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

  public String getName() {
    // Requires componentRecord. For example, LOGICAL_NAME "Btn1" with BASECLASS_PNAME "Base" gives
    // "Btn1(Base)".
    return new StringBuffer().append(
        componentRecord.getObject("LOGICAL_NAME").getValue()).append("(").
        append(componentRecord.getObject("BASECLASS_PNAME").getValue()).
        append(")").toString();
  }

  public void resetSelected() {

    selected = false;
    // Only the plain painting is redone; clearSelected is not called here.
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
    return this.locked;
  }

  public void paint(Graphics g) {

    // The frame is drawn after the button's own painting, so it stays on top across repaints while
    // selected.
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

      // Draws with the parent's graphics, so rect is in the parent's coordinates and a parent must
      // exist.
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
      int height = designerMain.getDefaultHeight("togglebutton");
      if (height > 0) {
          return height;
      }
      
      return 25;
  }

  public int getDefaultWidth() {
      // プロパティの設定値がある場合それを優先させる。
      int width = designerMain.getDefaultWidth("togglebutton");
      if (width > 0) {
          return width;
      }
      
      return 80;
  }

  public String getDefaultText() {
    return "toggle";
  }

  public int getDefaultX() {
    return 0;
  }

  public int getDefaultY() {
    return 0;
  }

  /**
   * イベントをDCanvasに通知します。
   * 
   * @param e イベント
   */
  protected void processEvent(AWTEvent e) {

      // While there is a parent, the button's own listeners are not notified, so clicks reach the
      // parent instead of toggling the button.
      if (getParent() != null){
          getParent().dispatchEvent(e);
      } else {
          super.processEvent(e);
      }
  }


}
