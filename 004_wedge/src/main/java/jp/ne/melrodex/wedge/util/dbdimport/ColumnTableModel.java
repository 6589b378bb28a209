package jp.ne.melrodex.wedge.util.dbdimport;

import javax.swing.table.AbstractTableModel;

public class ColumnTableModel extends AbstractTableModel {
    /**
     * Header labels for the five cells in getValueAt order; getColumnCount returns 5 to match.
     */
    private final  String columnName[] = {"列名","タイプ","桁数","小数","NULL"};
    private TableDef table;

    public ColumnTableModel() {
	this.table = null;
    }
    
    /**
     * Cell Counts of this table
     * @return integer cell count
     **/
    public int getColumnCount() {
	return 5;
    }
    /**
     * gets class of cell
     * @param columnIndex
     * @return Class of cells.
     */
    public Class getColumnClass(int columnIndex) {
	return "".getClass();
    }
    /**
     * constants column name
     * @param columnIndex
     * @return Name of cells.
     */
    public String getColumnName(int columnIndex) {
	if ((columnIndex < 0) || (columnIndex >= columnName.length))
	    return "";
	return columnName[columnIndex];
    }
    /**
     * gets value of cells
     * @param rowIndex
     * @param columnIndex
     * @return cell value
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
	// if Table is none, return empty string
	if (table == null)
	    return "";
	// Each row of this model is one ColumnDef of the current table, so row count is the table's
	// column count.
	ColumnDef col = table.getColumn(rowIndex);
	// if Table has no column, return empty string
	if (col == null)
	    return "";
	// get data from table
	String dataString;
	switch (columnIndex) {
	case 0: // get column name
	    dataString = col.getName();
	    break;
	case 1: // get type
	    dataString = col.getType();
	    break;
	case 2: // get length
	    dataString = (new Integer(col.getLength())).toString();
	    break;
	case 3: // get digits
	    dataString = (new Integer(col.getDigits())).toString();
	    break;
	case 4: // get nullable
	    // Nullable is shown as a "Yes"/"No" string because every cell class is declared String.
	    dataString = col.getNullable() ? "Yes" : "No";
	    break;
	default:
	    dataString = "";
	}
	return dataString;
    }
    /**
     * get Row count
     * @return Row counts of this table.
     */
    public int getRowCount() {
	if (table == null)
	    return 0;
	return table.getColumnCount();
    }
    /**
     * get column object
     * @param index
     * @return a ColumnDef
     */
    public ColumnDef getColumn(int index) {
	// Unlike getValueAt, this does not check for a null table; callers such as ColumnCellRenderer
	// only reach it when rows exist.
	return table.getColumn(index);
    }
    /**
     * sets a Table and refresh
     * @param table
     */
    public void setTable(TableDef table) {
	this.table = table;
	fireTableDataChanged();
    }
    /**
     * refresh table
     */
    public void refresh() {
	fireTableDataChanged();
    }
    /**
     * getter isCellEditable
     * @param rowIndex
     * @param columnIndex
     * @return boolean
     */
    public boolean isCellEditable(int rowIndex,int columnIndex) {
	// only the first column is editable
	if (columnIndex > 0) 
	    return false;
	// columns who using Domain aren't editable.
	if (table.getColumn(rowIndex).getDomain() != null)
	    return false;
	return true;
    }

    /**
     * setter Value Object
     * @param value
     * @param rowIndex
     * @param columnIndex
     */
    public void setValueAt(Object value,int rowIndex,int columnIndex) {
	if (columnIndex != 0)
	    return;
	
	if (table == null)
	    return;
	ColumnDef col = table.getColumn(rowIndex);
	if (col == null)
	    return;
	// Goes through ColumnDef.setName so the rename rules and oldName tracking apply.
	col.setName((String)value);
    }

}
