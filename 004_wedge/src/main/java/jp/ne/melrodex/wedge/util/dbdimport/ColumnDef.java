package jp.ne.melrodex.wedge.util.dbdimport;

/**
 * Column of a table; oldName holds the name before the first rename and is null while the column
 * keeps its original name.
 */
public class ColumnDef {

    private int id = 0;

    private TableDef table;
    private String name,oldName;
    private String type;
    private int length,digits;
    private boolean nullable;
    private DomainDef domain;


    /** constructor */
    public ColumnDef(String name) {
	this.name = name;
	this.type = "";
	this.length  = 0;
	this.digits = 0;
	this.nullable = true;
	this.oldName = null;
	this.domain = null;
    }

    /** getter id */
    public int getId() {
	return id;
    }

    /** getter table */
    public TableDef getTable() {
	return table;
    }

    /** getter name */
    public String getName() {
	return name;
    }

    /** getter type */
    public String getType() {
	return type;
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
    /** getter oldName */
    public String getOldName() {
	return oldName;
    }
    /** getter domain */
    public DomainDef getDomain() {
	return domain;
    }
    
    /** setter id */
    public void setId(int id) {
	this.id = id;
    }
    
    /** setter table */
    public void setTable(TableDef table) {
	this.table = table;
    }
    
    /** setter name */
    public void setName(String name) {
	// Rename rules: null is ignored, renaming back to oldName clears oldName, and repeated renames
	// keep the first original name.
	if (name == null)
	    return;
	// if oldName is same at given name
	if ((oldName != null) && (oldName.equals(name))) {
	    // Restoring the original name drops the rename marker, so the column no longer renders
	    // bold.
	    this.name = oldName;
	    oldName = null;
	    return;
	}
	if (this.name.equals(name))
	    return;
	// Only the first rename records oldName; for example A to B to C leaves oldName A.
	if (oldName == null)
	    oldName = this.name;
	this.name = name;
    }
    /** setter oldName*/
    public void setOldName(String oldName) {
	// An empty string means "not renamed"; a null argument throws here.
	if (oldName.equals("")) {
	    this.oldName = null;
	    return;
	}
	this.oldName = oldName;
    }

    /** setter type */
    public void setType(String type) {
	this.type = type;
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
    /** setter domain */
    public void setDomain(DomainDef domain) {
	this.domain = domain;
    }
    /** compares type, length and digits */
    public boolean isSameType(ColumnDef col) {
	if (col == null)
	    return false;
	if (!(col.getType().equals(this.type)))
	    return false;
	if (col.getLength() != this.length)
	    return false;
	if (col.getDigits() != this.digits)
	    return false;
	return true;
	
    }
}
