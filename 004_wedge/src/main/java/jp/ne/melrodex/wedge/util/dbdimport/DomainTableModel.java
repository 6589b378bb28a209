package jp.ne.melrodex.wedge.util.dbdimport;

import javax.swing.table.AbstractTableModel;

public class DomainTableModel extends AbstractTableModel {
    /**
     * Seven headers matching getValueAt cases 0 to 6; column 6 is the number of columns using the
     * domain.
     */
    public static final String columnName[] = {"タイプ名","DBタイプ","Wedgeタイプ","桁数","小数","NULL","参照"};
    private DomainDefs domains;

    public DomainTableModel() {
        this.domains = null;
    }

    /**
     * Cell Counts of this table
     * @return integer cell count
     **/
    public int getColumnCount() {
        return 7;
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
        // if there are no domains, return empty string
        if (domains == null)
            return "";
        DomainDef df = domains.getDomain(rowIndex);
        // if the row has no domain, return empty string
        if (df == null)
            return "";
        // get data from domain
        Object o;
        switch (columnIndex) {
            case 0: // get domain name
                o = df.getName();
                break;
            case 1: // get type
                o = df.getType();
                break;
            case 2: // get wedge type
                o = df.getWedgeType();
                break;
            case 3: // get length
                o = (new Integer(df.getLength())).toString();
                break;
            case 4: // get digits
                o = (new Integer(df.getDigits())).toString();
                break;
            case 5: // get nullable
                // Returns a Boolean even though getColumnClass says String; setValueAt case 5
                // expects a Boolean back.
                o = new Boolean(df.getNullable());
		break;
            case 6: // get number of columns using this domain
                o = (new Integer(df.getColumnCount())).toString();
                break;
            default:
                o = "";
        }
        return o;
    }

    /**
     * get Row count
     * @return Row counts of this table.
     */
    public int getRowCount() {
        if (domains == null)
            return 0;
        return domains.getDomainCount();
    }

    /**
     * get domain object
     * @param index
     * @return a DomainDef
     */
    public DomainDef getDomain(int index) {
        return domains.getDomain(index);
    }

    /**
     * sets the domains and refresh
     * @param domains
     */
    public void setDomains(DomainDefs domains) {
        this.domains = domains;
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
        // the wedge type column is always editable
        DomainDef df = domains.getDomain(rowIndex);
	if (df == null)
	    return false;
	// Wedge type can always be changed because it does not alter the database definition of
	// columns already using the domain.
	if (columnIndex == 2)
	    return true;
	if (columnIndex == 6)
	    return false;
	// other columns can be edited only while
        // number of referred columns == 0 
	if (df.getColumnCount() == 0) 
	    return true;
	return false;
    
    }

    /**
     * setter Value Object
     * @param value
     * @param rowIndex
     * @param columnIndex
     */
    public void setValueAt(Object value,int rowIndex,int columnIndex) {
	if (domains == null)
	    return;
	DomainDef df = domains.getDomain(rowIndex);
	if (df == null)
            return;
	switch (columnIndex) {
	case 0:
	    // Rejects any name already present, ignoring case, including the row's own name in another
	    // case.
	    if (domains.findDomain((String)value) >= 0) 
		return;
	    df.setName((String)value);
	    break;
	case 1:
	    df.setType((String)value);
	    break;
	case 2:
	    df.setWedgeType((String)value);
	    break;
	case 3:
	    int i = 0;
	    try {
		// Non-numeric input silently stores 0.
		i = Integer.parseInt((String)value);
	    } catch (NumberFormatException ne) {
	    }
	    df.setLength(i);
	    break;
	case 4:
	    i = 0;
	    try {
		i = Integer.parseInt((String)value);
	    } catch (NumberFormatException ne) {
	    }
	    df.setDigits(i);
	    break;
	case 5:
	    boolean p = ((Boolean)value).booleanValue();
	    df.setNullable(p);
	    break;
	}
    }

}
