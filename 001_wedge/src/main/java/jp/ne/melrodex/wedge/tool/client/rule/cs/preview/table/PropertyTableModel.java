/*
 * Table model for a two-column property sheet of the component being designed. Row i maps to entry
 * i of the NAME/COMPONENT_PROPERTY master record. Column 0 shows that entry's PHYSICAL_NAME, and
 * column 1 shows the VALUE of the first record in the component's property vector whose PROPERTY
 * equals the entry's VALUE. An edit in column 1 passes through setValueAt to setProperty.
 * setProperty updates, deletes or appends a CS/CS_PROPERTY record, keeps the component's vector in
 * step and marks the designer modified, and DCanvas.resetGui is then called on the component. A
 * DComponent is the only kind of object that yields rows, and getCellEditor returns one
 * PropertyValueCellEditor for every cell.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table;

import java.util.ListIterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DCanvas;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMain;

/**
 * <p>タイトル: PropertyTableModel</p>
 * <p>説明: エディタのデータ構造屋さん</p>
 */
public class PropertyTableModel
    extends AbstractTableModel{

  /**
   * Typed as Object so that any selection can be set; anything other than a DComponent, including
   * null, makes getRowCount return 0.
   */
  private Object            component = null;
  private DesignerMain      designerMain = null;

  /**
   * Defines the rows: its size is the row count, each entry's VALUE is the key matched against
   * PROPERTY, and its PHYSICAL_NAME is the label.
   */
  private WedgeRecord       nameMasterRecord = null;
  private PropertyValueCellEditor cellEditor = null;

  /**
   * The two setters only store their arguments; designerMain must be non-null because the master
   * record and the cell editor are both obtained through it here.
   */
  public PropertyTableModel(DesignerMain designerMain,Object component){
    setDesingerMain(designerMain);
    setDComponent(component);
    nameMasterRecord = designerMain.getProgramManager().data.getObject("NAME", "COMPONENT_PROPERTY");
    cellEditor = new PropertyValueCellEditor(designerMain);
  }
  public void setDComponent(Object component) {this.component = component;}
  public void setDesingerMain(DesignerMain designerMain) {this.designerMain = designerMain;}

  /**
   * With component null afterwards, getRowCount returns 0, so a table bound to this model shows no
   * rows.
   */
  public void terminate() {
     cellEditor = null;
     nameMasterRecord = null;
     designerMain = null;
     component = null;
  }

  public void finalize() throws Throwable{
    try {
      terminate();
    }
    finally {
      super.finalize();
    }
  }

  public int getColumnCount(){
    return 2;
  }
  public String getColumnName(int column) {
    return (column == 0 ? "属性" : "値");
  }

  public int getRowCount(){
    if(component instanceof DComponent){
      return nameMasterRecord.getSize();
    }else{
      return 0;
    }
  }
  /**
   * Column 0 reads the master label; any other column goes to the private getValueAt(int)
   * overload, which differs from this method only by its parameter list.
   */
  public Object getValueAt(int row, int column){
    return column == 0 ? getHeaderNameAt(row) : getValueAt(row);
  }
  private Object getHeaderNameAt(int row) {
    return nameMasterRecord.getObject(row).getObject("PHYSICAL_NAME").getValue();
  }
  /**
   * Returns "" when there is no component, no stored properties or no match. As a side effect, a
   * null property vector is replaced by an empty one, so later edits have a list to add to.
   */
  private Object getValueAt(int row) {
    Vector record = null;
    try {
      if(component == null) return "";
      if(component instanceof DComponent) {
        record = ((DComponent)component).getPropertyRecords();
        if(record == null) {
          ((DComponent)component).setPropertyRecords(new Vector());
          return "";
        }
        if (record.size() == 0) return "";
        // The master entry's VALUE, not its PHYSICAL_NAME, is the key compared with each property
        // record's PROPERTY.
        return findProperty(record,nameMasterRecord.getObject(row).getObject("VALUE").getValue());
      }
      else {
        return "";
      }
    }
    finally{
      record = null;
    }
  }
  /**
   * Only the value column is editable; the labels in column 0 stay read-only.
   */
  public boolean isCellEditable(int row, int column) {
    boolean bResult = false;
    if (column == 1) {
      bResult = true;
    }
    return bResult;
  }
  /*
   * テーブルの行列のオブジェクト値を、指定されたVectorに更新します。
   *
   */
  public void setValueAt(Object value, int row, int column){
    // Requires component to be a DComponent and value to be a String. The table only edits
    // existing rows, and rows exist only for a DComponent.
    Vector record = null;
    try {
      record = ((DComponent)component).getPropertyRecords();
      if(record == null) {
        ((DComponent)component).setPropertyRecords(new Vector());
        record = ((DComponent)component).getPropertyRecords();
      }
      // Passes the master VALUE as the lookup key and PHYSICAL_NAME as the label to store in
      // PROPERTY_PNAME of a new record.
      setProperty(record,nameMasterRecord.getObject(row).getObject("VALUE").getValue(),
      nameMasterRecord.getObject(row).getObject("PHYSICAL_NAME").getValue(),(String) value);
      // Called only after setProperty has changed both the vector and the CS_PROPERTY data.
      DCanvas.resetGui(((DComponent) component));
    }
    finally{
      record = null;
    }
  }
  /**
   * Linear scan that returns the VALUE of the first record whose PROPERTY equals propName, or ""
   * if none matches. Later duplicates are never read, and every element must be a WedgeDataRecord
   * or the cast throws.
   */
  public Object findProperty(Vector records,String propName) {
    Object value = null;
    Object obr = null;
    try {
      value = new String("");
      ListIterator li = null;
      for (li = records.listIterator(); li.hasNext(); ) {
        obr = (WedgeDataRecord)li.next();
        if (((WedgeDataRecord)obr).getObject("PROPERTY").getValue().equals(propName)) {
          value = ((WedgeDataRecord)obr).getObject("VALUE").getValue();
          break;
        }
      }
      return value;
    }
    finally{
      value = null;
      obr = null;
    }
  }
  /**
   * CS_PROPERTYのデータを追加・更新・削除する
   * 値が空の場合は既存のデータを削除する
   *
   */
  public void setProperty(Vector records,String propName,String physicalPropName,String value) {
    WedgeDataRecord record = null;
    Object obr = null;
    try {
      // Finds the first matching record, as findProperty does, so reads and writes agree on which
      // duplicate counts.
      ListIterator li = records.listIterator();
      for (record=null; li.hasNext(); ) {
        obr =  li.next();
        if(((WedgeDataRecord)obr).getObject("PROPERTY").getValue().equals(propName)) {
          record = (WedgeDataRecord)obr;
          break;
        }
      }
      // For an existing entry, a null or empty value deletes it from both the CS_PROPERTY data and
      // the vector; any other value overwrites VALUE in place. For example, storing "" over "12"
      // removes the record, and the next getValueAt returns "".
      if(record != null ) {
        if (value == null || value.length() == 0) {
          designerMain.getProgramManager().data.getObject("CS", "CS_PROPERTY").delete(record);
          records.removeElement(record);
        }
        else {
          record.getObject("VALUE").setValue(value);
        }
      }
      else {
        // With no entry and nothing to store, it returns before setModified, so clearing an
        // already empty cell leaves the modified state untouched.
        if (value == null || value.length() <= 0) {
          return;
        }
        // FRAME_ID, the component ID and both component names are copied from the component's own
        // record, tying the new property to that component.
        WedgeDataRecord componentRecord = ((DComponent)component).getComponentRecord();
        record = designerMain.getProgramManager().data.getObject("CS", "CS_PROPERTY").append();
        record.getObject("FRAME_ID").setValue(componentRecord.getObject("FRAME_ID").getValue());
        record.getObject("ID").setValue(designerMain.getProgramManager().data.getDummyId());
        // LINE is the CS_PROPERTY size read after append has returned the new record.
        record.getObject("LINE").setValue(String.valueOf(designerMain.getProgramManager().data.getObject("CS", "CS_PROPERTY").getSize()));
        record.getObject("COMPONENT_ID").setValue(componentRecord.getObject("ID").getValue());
        record.getObject("COMPONENT_PNAME").setValue(componentRecord.getObject("PHYSICAL_NAME").getValue());
        record.getObject("COMPONENT_LNAME").setValue(componentRecord.getObject("LOGICAL_NAME").getValue());
        record.getObject("PROPERTY").setValue(propName);
        record.getObject("PROPERTY_PNAME").setValue(physicalPropName);
        record.getObject("VALUE").setValue(value);
        // Also added to the vector, so the next findProperty on this component sees it.
        records.addElement(record);
      }
      // Reached after an update, a delete or an append, but not after the early return.
      designerMain.setModified();
    }
    finally{
      record = null;
      obr = null;
    }
  }
  /**
   * The same editor serves every row and column; it picks its own delegate from the row.
   */
  public TableCellEditor getCellEditor(int row, int column) {
    return cellEditor;
  }


}
