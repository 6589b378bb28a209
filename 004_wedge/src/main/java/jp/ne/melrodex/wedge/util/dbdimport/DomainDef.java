/*
 * Describes a domain, which is a shared column type: DB type, wedge type, length, digits and
 * nullability. It also keeps the ColumnDefs assigned to it. addColumn sets each column's
 * back-reference to this domain, and both removeColumn variants clear it, so the list and
 * ColumnDef.getDomain stay in step. The list is ordered case-insensitively by column name, then by
 * table name, so getColumn indexes follow that order.
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import java.util.Vector;

public class DomainDef {

    private int id = 0;
    private String name;
    private String type;
    private int length,digits;
    private boolean nullable;
    /**
     * ColumnDef elements, kept in the order addColumn builds.
     */
    private Vector columns;
    private String wedgeType;

    /**
     * constructor
     */
    public DomainDef(String name) {
	this.name = name;
	// Empty strings instead of null let DomainDefs.compare call compareToIgnoreCase on the type
	// and wedge type of a new domain.
	this.type = "";
	this.wedgeType = "";
        this.length  = 0;
        this.digits = 0;
        this.nullable = true;
        this.columns = new Vector();
    }

    /** getter id */
    public int getId() {
        return id;
    }

    /** getter name */
    public String getName() {
        return name;
    }

    /** getter type */
    public String getType() {
        return type;
    }

    /** getter wedgeType */
    public String getWedgeType() {
        return wedgeType;
    }

    /** getter length */
    public int getLength() {
        return length;
    }

    /** getter digits */
    public int getDigits() {
        return digits;
    }

    /** getter nullable */
    public boolean getNullable() {
        return nullable;
    }

    /** setter id */
    public void setId(int id) {
        this.id = id;
    }

    /** setter name */
    public void setName(String name) {
        this.name = name;
    }

    /** setter type */
    public void setType(String type) {
        this.type = type;
    }

    /** setter wedgeType */
    public void setWedgeType(String wedgeType) {
        this.wedgeType = wedgeType;
    }

    /** setter length */
    public void setLength(int length) {
        this.length = length;
    }

    /** setter digits */
    public void setDigits(int digits) {
        this.digits = digits;
    }

    /** setter nullable */
    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    /** adds a column and assigns this domain to it */
    public void addColumn(ColumnDef col) {
        // insert the value by order(column,table)
        int p,q;
        ColumnDef colw;
        // Inserts before the first element that sorts after col. For example, with
        // ("ID",A),("NAME",A) present, adding ("CODE",B) goes to index 0. When names tie, both
        // columns need a table set for the tie-break. On a full tie (q == 0) the loop goes on, so
        // equal keys land after existing ones.
        for(p = 0; p < columns.size() ; p += 1) {
            colw = (ColumnDef)columns.elementAt(p);
            q = colw.getName().compareToIgnoreCase(col.getName());
            if (q == 0) 
                q = colw.getTable().getName().compareToIgnoreCase(col.getTable().getName());
            if (q < 0) 
                continue;
            if (q > 0) {
                columns.insertElementAt(col,p);
                col.setDomain(this);
                return;
            }
        }
        // Reached when no element sorts after col, which includes the empty list: col is appended.
        columns.addElement(col);
        col.setDomain(this);
    }

    /** getter columnCount */
    public int getColumnCount() {
        return columns.size();
    }

    /** getter Column */
    public ColumnDef getColumn(int p) {
        // An out-of-range index returns null instead of throwing.
        if (p < 0)
            return null;
        if (p >= columns.size())
            return null;
        return (ColumnDef)columns.elementAt(p);
    }

    /** removeColumn */
    public boolean removeColumn(int p) {
        // An out-of-range index returns false. Otherwise the column's domain is cleared before it
        // leaves the list.
        if (p < 0)
            return false;
        if (p >= columns.size())
            return false;
        ((ColumnDef)columns.elementAt(p)).setDomain(null);
        columns.removeElementAt(p);
        return true;

    }

    /** removeColumn */
    public boolean removeColumn(ColumnDef col) {
        // Matches by identity (==). A different ColumnDef with the same name and table is not
        // removed.
        for(int p = 0 ; p < columns.size(); p += 1) {
            if (col == (ColumnDef)columns.elementAt(p)) {
                columns.removeElementAt(p);
                col.setDomain(null);
                return true;
            }
        }
        return false;
    }

    // find Column 
    public int findColumn(String tableName,String colName) {
        // Matching here uses case-sensitive equals, unlike the case-insensitive order addColumn
        // keeps. Returns the index, or -1.
        for(int p = 0 ; p < columns.size(); p += 1) {
            ColumnDef col = (ColumnDef)columns.elementAt(p);
            if (col.getTable().getName().equals(tableName))
                if (col.getName().equals(colName))
                    return p;
        }
        return -1;
    }

    /** compares type, length, digits and nullable */
    public boolean isSameType(ColumnDef col) {
        // Unlike ColumnDef.isSameType, this also compares nullability, and the type check is
        // case-sensitive.
        if (col == null)
	    return false;
        if (!(col.getType().equals(this.type)))
	    return false;
        if (col.getLength() != this.length)
            return false;
        if (col.getDigits() != this.digits)
            return false;
	if (col.getNullable() != this.nullable)
            return false;
        return true;

    }

}
