/*
 * Acts as the property sheet's cell editor, choosing an inner editing component from the property
 * code of the row being edited. The code is the integer in the VALUE field of master entry row in
 * NAME/COMPONENT_PROPERTY, the same record PropertyTableModel uses for its rows, so the two must
 * index rows alike. The shared combo boxes are cleared and refilled with fixed choices on each
 * edit, and codes not listed fall to the default text editor. Every CellEditor method forwards to
 * the delegate set in getTableCellEditorComponent, and the public fire methods expose
 * AbstractCellEditor's protected notifications to the delegates, which receive this object as
 * their parent.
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
 * <p>タイトル: PropertyValueCellEditor</p>
 * <p>説明: プロパティの種別に応じてセルエディタを切り替えるtable cell editor</p>
 */
public class PropertyValueCellEditor
extends AbstractCellEditor
implements TableCellEditor,DCellEditorInterface {
  /**
   * Starts as defaultEditor so forwarding calls work before the first edit, is replaced on every
   * edit, and is null after terminate.
   */
  protected DCellEditorComponentInterface editorComponent = null;
  protected int clickCountToStart = 1;

  /**
   * Each editor is created once in initialize and reused for every cell; no editor is created per
   * edit.
   */
  private DefaultCellEditorComponent defaultEditor = null;
  private ComboBoxCellEditorComponent comboBoxEditor = null;
  private EditableComboBoxCellEditorComponent editableComboBoxEditor = null;
  private NumberCellEditorComponent numberEditor = null;
  private JButton buttonEditor = null;
  private String buttonEditorValue = null;

  /**
   * Entry row of this record supplies the code that getTableCellEditorComponent switches on.
   */
  private WedgeRecord nameMasterRecord = null;
  private DesignerMain designerMain = null;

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
   * designerMain and its program manager must be non-null; the master record is read before
   * initialize runs.
   */
  public PropertyValueCellEditor(DesignerMain designerMain) {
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
    try {
      // プロパティ種別ごとにエディタを切り替える
      switch (Integer.parseInt(nameMasterRecord.getObject(row).getObject("VALUE").getValue())) {
        case 0:
          editorComponent= defaultEditor;
          break;
        case 1: //数字
        case 70:
        case 90:
        case 91:
        case 96:
          editorComponent = numberEditor;
          break;
        case 3: //文字位置
          // Cleared first because the same combo serves the alignment, border and True/False
          // groups and would otherwise keep the previous row's items.
          comboBoxEditor.removeAllItems();
          comboBoxEditor.addItem("Left");
          comboBoxEditor.addItem("Center");
          comboBoxEditor.addItem("Right");
          comboBoxEditor.addItem("Leading");
          comboBoxEditor.addItem("Trailing");
          editorComponent = comboBoxEditor;
          break;
        case 10: //色
        case 11:
        case 20:
        case 21:
        case 61:
        case 62:
        case 75:
        case 76:
        case 87:
          // The editable combo lets the user type a value besides the listed names;
          // setEditable(true) is applied again on each use.
          editableComboBoxEditor.removeAllItems();
          editableComboBoxEditor.setEditable(true);
          editableComboBoxEditor.addItem("white");
          editableComboBoxEditor.addItem("lightgray");
          editableComboBoxEditor.addItem("gray");
          editableComboBoxEditor.addItem("darkgray");
          editableComboBoxEditor.addItem("black");
          editableComboBoxEditor.addItem("red");
          editableComboBoxEditor.addItem("pink");
          editableComboBoxEditor.addItem("orange");
          editableComboBoxEditor.addItem("yellow");
          editableComboBoxEditor.addItem("green");
          editableComboBoxEditor.addItem("magenta");
          editableComboBoxEditor.addItem("cyan");
          editableComboBoxEditor.addItem("blue");
          editableComboBoxEditor.addItem("default");
          editorComponent = editableComboBoxEditor;
          break;
        case 30: //ボーダー
          comboBoxEditor.removeAllItems();
          comboBoxEditor.addItem("EtchedRaised");
          comboBoxEditor.addItem("EtchedLowered");
          comboBoxEditor.addItem("BevelLowered");
          comboBoxEditor.addItem("BevelRaised");
          comboBoxEditor.addItem("SoftbevelLowered");
          comboBoxEditor.addItem("SoftbevelRaised");
          comboBoxEditor.addItem("Lined");
          editorComponent = comboBoxEditor;
          break;
        case 40: //true/false
        case 41:
        case 50:
        case 60:
        case 80:
        case 81:
        case 82:
        case 83:
        case 84:
        case 85:
        case 86:
        case 100:
          // Only one of the three lists loaded into comboBoxEditor is present at a time, namely
          // the list for the row being edited.
          comboBoxEditor.removeAllItems();
          comboBoxEditor.addItem("True");
          comboBoxEditor.addItem("False");
          editorComponent = comboBoxEditor;
          break;
        default:
          editorComponent = defaultEditor;
          break;
      }
      // Runs after the items are loaded, so the delegate gets the cell value with its current
      // choice list already in place.
      editorComponent.setValue(value);
    }
    finally {
    }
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
