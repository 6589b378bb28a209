/*
 * A scroll pane for the design preview canvas that wraps a JTable and, like the other preview
 * components, holds its data records and draws selection and resize frames. The constructor puts
 * an empty JTable in the viewport. resetGui later rebuilds its columns from a header record and a
 * list of detail records, which are supplied through setTableHRecord and setTableDRecords. Both
 * setters keep the caller's objects. terminate, which also runs from finalize, empties the detail
 * list and drops every reference.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class DTable extends JScrollPane
    implements DComponent, DefaultValue {

  private DesignerMain designerMain = null;

  protected WedgeDataRecord componentRecord = null;
  protected WedgeDataRecord layoutRecord = null;
  protected Vector propertyRecords = null;
  protected DCanvas container = null;
  protected PropertyDialog dlg = null;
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
    // Also releases the table records. The detail Vector passed in is emptied here, not only
    // dropped.
    _terminate();

  }

  /**
   * テーブルを生成してビューポートに配置します。
   */
  public DTable() {
    _constructor();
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
    return new StringBuffer().append(
        componentRecord.getObject("LOGICAL_NAME").getValue()).append("(").
        append(componentRecord.getObject("BASECLASS_PNAME").getValue()).
        append(")").toString();
  }

  public void resetSelected() {

    selected = false;
    // Only the plain painting is redone here; clearSelected is not called to erase the frame.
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

      // The rectangle is drawn on the parent's graphics, so it is in the parent's coordinates, and
      // a parent must exist.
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
      int height = designerMain.getDefaultHeight("table");
      // designerMain must be set. A positive configured height wins; otherwise the height is 100.
      if (height > 0) {
          return height;
      }
      
      return 100;
  }

  public int getDefaultWidth() {
      // プロパティの設定値がある場合それを優先させる。
      int width = designerMain.getDefaultWidth("table");
      // The width follows the same rule: a positive configured value, otherwise 100.
      if (width > 0) {
          return width;
      }
      
      return 100;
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
  
    /**
     * イベントをDCanvasに通知します。
     * 
     * @param e イベント
     */
    protected void processEvent(AWTEvent e) {

        // While the table has a parent, every event is handed to that parent, and the scroll
        // pane's own processEvent runs only when there is no parent.
        if (getParent() != null){
            getParent().dispatchEvent(e);
        } else {
            super.processEvent(e);
        }
    }

  //----- 以下テーブルの処理 -----
    private JTable table = null;

    /**
     * Does nothing unless both the header record and the detail records are set. The header's
     * RESIZEMODE, "0" to "4", selects off, next column, subsequent columns, last column or all
     * columns. Any other value keeps the current mode. All existing columns are then removed, and
     * one column is added for each detail record, in list order.
     */
    public void resetGui() {

        JTable table = null;
        String convert = null;
        TableColumn tb = null;

        JTableHeader th = null;
        ListIterator li = null;

        try {

            if (tableDRecords != null && this.tableHRecord != null) {

                // Takes the table from the viewport view that the constructor placed there.
                table = (JTable)getViewport().getView();
                convert = this.tableHRecord.getObject("RESIZEMODE").getValue();
                if (convert.equals("0")) {
                    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                } else if (convert.equals("1")) {
                    table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
                } else if (convert.equals("2")) {
                    table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                } else if (convert.equals("3")) {
                    table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
                } else if (convert.equals("4")) {
                    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                }
                
                // 既存のカラムを削除
                for (int i = table.getColumnModel().getColumnCount() -1 ; i >= 0 ; i--) {
                    table.getColumnModel().removeColumn(table.getColumnModel().getColumn(i));
                }

                // カラムをセット
                li = tableDRecords.listIterator();
                while (li.hasNext()) {
                    WedgeDataRecord wdr = (WedgeDataRecord)li.next();
                    tb = new TableColumn();
                    // For example, a record with TEXT "Code" and COLUMNWIDTH "120" gives a column
                    // headed Code with a preferred width of 120. A non-numeric width makes
                    // Integer.parseInt throw NumberFormatException, which ends the rebuild with
                    // only the columns added so far.
                    tb.setHeaderValue(wdr.getObject("TEXT").getValue());
                    tb.setPreferredWidth(Integer.parseInt(wdr.getObject("COLUMNWIDTH").getValue()));
                    table.getColumnModel().addColumn(tb);
                }

            }
        } finally {
            table = null;
            convert = null;
            tb = null;
            th = null;
            li = null;
        }

    }

    /**
     * Header record of the table definition; only its RESIZEMODE is read.
     */
    private WedgeDataRecord tableHRecord = null;
    /**
     * Detail records, one per column, each read for TEXT and COLUMNWIDTH.
     */
    private Vector tableDRecords = null;

    public void setTableHRecord(WedgeDataRecord tableHRecord) {
        this.tableHRecord = tableHRecord;
    }

    public void setTableDRecords(Vector tableDRecords) {
        this.tableDRecords = tableDRecords;
    }

    private void _terminate() {
        if (tableDRecords != null) {
            tableDRecords.clear();
            tableDRecords = null;
        }
        tableHRecord = null;
        table = null;
    }

    private void _constructor() {
    
        // The table starts with an empty model, so the preview shows column headers but no rows.
        table = new JTable();
        getViewport().add(table);
    
    }

}
