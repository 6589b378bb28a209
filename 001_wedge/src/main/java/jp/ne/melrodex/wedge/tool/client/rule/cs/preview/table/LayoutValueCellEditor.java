/*
 * Serves as one Swing table cell editor that chooses its inner editing component by table row.
 * Rows 3 to 6 get the number editor, and every other row gets the default editor.
 * getTableCellEditorComponent sets editorComponent, and getCellEditorValue, isCellEditable,
 * shouldSelectCell, stopCellEditing and cancelCellEditing all forward to it. The inner components
 * are built with this object as their parent, and the public fire methods expose
 * AbstractCellEditor's protected notifications to them.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMain;

/**
 * <p>タイトル: LayoutValueCellEditor</p>
 * <p>説明: 行に応じてセルエディタを切り替えるtable cell editor</p>
 */
public class LayoutValueCellEditor
extends AbstractCellEditor
implements TableCellEditor,DCellEditorInterface {
  /**
   * initialize points this at defaultEditor so the forwarding methods have a target before the
   * first edit; terminate sets it to null, so no CellEditor call may follow terminate.
   */
  protected DCellEditorComponentInterface editorComponent = null;
  /**
   * Held only for the two accessors below; whether a click starts editing is answered by the
   * delegate's isCellEditable.
   */
  protected int clickCountToStart = 1;

  private DefaultCellEditorComponent defaultEditor = null;
  private ComboBoxCellEditorComponent comboBoxEditor = null;
  private EditableComboBoxCellEditorComponent editableComboBoxEditor = null;
  private NumberCellEditorComponent numberEditor = null;
  private JButton buttonEditor = null;
  private String buttonEditorValue = null;

  private WedgeRecord nameMasterRecord = null;
  private DesignerMain designerMain = null;

  /**
   * Call only when the editor is being discarded, since every forwarding method dereferences
   * editorComponent.
   */
  public void terminate() {
    designerMain = null;
    nameMasterRecord = null;
    buttonEditorValue = null;
    numberEditor = null;
    buttonEditor = null;
    comboBoxEditor = null;
    defaultEditor = null;
    editorComponent = null;
  }
  /**
   * @see java.lang.Object#finalize()
   */
  public void finalize() throws Throwable {
    try {
      terminate();
    }
    finally {
      super.finalize();
    }
  }

  /**
   * designerMain and its program manager must be non-null, or this throws before initialize can
   * build the editors.
   */
  public LayoutValueCellEditor(DesignerMain designerMain) {
    this.designerMain = designerMain;
    nameMasterRecord = designerMain.getProgramManager().data.getObject("NAME","COMPONENT_PROPERTY");
    initialize();
  }
  public void initialize() {
    defaultEditor = new DefaultCellEditorComponent(this);
    numberEditor = new NumberCellEditorComponent(this);
    comboBoxEditor = new ComboBoxCellEditorComponent(this);
    // Client property read by Swing's basic combo box UI to select lightweight keyboard
    // navigation.
    comboBoxEditor.putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
    editableComboBoxEditor = new EditableComboBoxCellEditorComponent(this);
    buttonEditor = new JButton();
    editorComponent = defaultEditor;
  }
  /**
   * Implements the <code>TableCellEditor</code> interface.
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    // Only the row index decides; value and column are ignored. For example, row 4 gives
    // numberEditor, while rows 0 and 7 both give defaultEditor. JTable passes the view row, so
    // sorting changes which data row gets which editor.
    switch (row) {
      case 0:
      case 1:
      case 2:
        editorComponent = defaultEditor;
        break;
      case 3:
      case 4:
      case 5:
      case 6:
        editorComponent = numberEditor;
        break;
      default:
        editorComponent = defaultEditor;
        break;
    }
    // Loads this cell's value into the reused delegate before it is shown, replacing whatever the
    // previous edited cell left in it.
    editorComponent.setValue(value);
    return (Component) editorComponent;
  }
  public Component getComponent() {
    return (Component) editorComponent;
  }
  /**
   * リターンキーと編集を開始するクリック回数を設定します
   */
  public void setClickCountToStart(int count) {clickCountToStart = count;}
  public int getClickCountToStart() { return clickCountToStart; }

  // Implementing the CellEditor Interface
  /** Implements the <code>TableCellEditor</code> interface. */
  public Object getCellEditorValue() {return editorComponent.getCellEditorValue();}
  /** Implements the <code>TableCellEditor</code> interface. */
  public boolean isCellEditable(EventObject anEvent) {return editorComponent.isCellEditable(anEvent);}
  /** Implements the <code>TableCellEditor</code> interface. */
  public boolean shouldSelectCell(EventObject anEvent) {return editorComponent.shouldSelectCell(anEvent);}
  /** Implements the <code>TableCellEditor</code> interface. */
  public boolean stopCellEditing() {return editorComponent.stopCellEditing();}
  /** Implements the <code>CellEditor</code> interface. */
  public void cancelCellEditing() {editorComponent.cancelCellEditing();}
  /**
   * Public wrappers over AbstractCellEditor's protected methods, which notify the listeners
   * registered on this editor.
   */
  public void fireEditingStopped() {super.fireEditingStopped();}
  public void fireEditingCanceled() {super.fireEditingCanceled();}

}
