/*
 * Combo box model that reads its entries from a DomainDefs. Each entry is a formatted display
 * string, not the DomainDef itself. The selection is stored as given, and setDomains resets it to
 * the first entry's string.
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;

public class DomainComboModel extends DefaultListModel implements ComboBoxModel {
    private DomainDefs domains = null;
   
    /**
     * Holds the current selection. setSelectedItem fires a change with indexes -1,-1, as combo
     * boxes expect for a selection change.
     */
    Object value;

    public void setSelectedItem(Object o) {
	value = o;
	fireContentsChanged(this,-1,-1);
    }
    public Object getSelectedItem() {
	return value;
    }
    
    public int getSize() {
	if (domains == null)
	    return 0;
	return domains.getDomainCount();
    }
    
    public Object getElementAt(int index) {
	if (domains == null)
	    return null;
	DomainDef d = domains.getDomain(index);
	if (d == null)
	    return null;
	// name padded to a fixed width of 30, followed by the type description
	String s = d.getName();
	// Short names are padded and long ones are cut, so the type always starts at column 30. For
	// example, "CODE" becomes "CODE" plus 26 spaces.
	s = (s+ "                              ").substring(0,30);
	String t = d.getType();
	int l = d.getLength();
	int digits = d.getDigits();
	// Length 10, digits 0, nullable gives "VARCHAR(10) NULL", and length 8, digits 2 gives
	// "NUMBER(8, 2)". " NULL" is only added when length or digits is non-zero.
	if ((l != 0)||(digits != 0)) {
	    t = t + "("+d.getLength();
	    if (digits != 0)
		t = t + ", "+d.getDigits();
	    t = t+")";
	    if (d.getNullable())
		t = t + " NULL";
	}
	return s + t;
    }

    public void setDomains(DomainDefs domains) {
	this.domains = domains;
	if (domains == null)
	    value = null;
	else
	    value = getElementAt(0);
	fireContentsChanged(this,-1,-1);
    }
}
