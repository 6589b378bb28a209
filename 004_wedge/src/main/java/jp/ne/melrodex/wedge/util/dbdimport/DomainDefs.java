/*
 * Keeps an ordered list of DomainDefs whose names are unique ignoring case; addDomain renames a
 * newcomer by adding a numeric suffix. first and next share a cursor for step-by-step iteration.
 * findDomain looks a domain up by name. sortDomain reorders the list in place on one of seven
 * fields, ascending or descending.
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import java.util.Vector;

public class DomainDefs {
    /**
     * Multiplier on compare's result: 1 keeps the sign, while -1 flips it and so reverses the
     * order.
     */
    public static int ASCENDING_ORDER = 1;
    public static int DESCENDING_ORDER = -1;
    private Vector domains;
    /**
     * Index of the element next last returned. -1 means iteration restarts at index 0.
     */
    private int current;


    /** constructor */
    public DomainDefs() {
        domains = new Vector();
        current = -1;
    }

    // finding unique name mode
    private String unique(String str) {
        // The suffix starts at 2. If "CODE" and "CODE2" both exist, the result is "CODE3".
        int count = 2;
        String  xstr = str;
        while(findDomain(xstr) >= 0) {
            xstr = str + count;
            count++;
        }
        return xstr;
    }
    
    /** add DomainDef */
    public void addDomain(DomainDef df) {
        String str = unique(df.getName());
        // unique returns the name unchanged when there is no clash, so a rename only happens on a
        // real clash.
        if (!(df.getName().equalsIgnoreCase(str))) 
            df.setName(str);
        domains.addElement(df);
    }

    /** removeDomain */
    public void removeDomain(int index) {
        // The index is not checked, so an out-of-range index makes the Vector throw.
        domains.removeElementAt(index);
    }
    
    /**
     * number of domains
     * @return domain count
     */
    public int getDomainCount() {
        return domains.size();
    }
    
    public DomainDef getDomain(int p) {
        if (p < 0)
            return null;
        if (p >= domains.size())
            return null;
        return (DomainDef)domains.elementAt(p);
    }
    
    public void first() {
        current = -1;
    }
    
    public DomainDef next() {
        // At the end this returns null and leaves the cursor where it is.
        if (current+1 >= domains.size())
            return null;
        current += 1;
        return (DomainDef)domains.elementAt(current);
    }
    
    public int findDomain(String name) {
        // Case-insensitive match. Returns the first matching index, or -1.
        for(int p = 0 ; p < domains.size() ;p += 1) 
            if (((DomainDef)domains.elementAt(p)).getName().equalsIgnoreCase(name)) 
                return p;
        return -1;
    }

    /** default sort domain */
    public void sortDomain() {
	sortDomain(0,DomainDefs.ASCENDING_ORDER);
    }

    /** domain sort routine(col 0 = default) (order = 1 || -1)*/
    public void sortDomain(int col,int order) {
        // bubble sort passing in both directions
        DomainDef df1,df2;
        boolean sortNow = true;
        
        // Bidirectional bubble sort. The forward pass moves the largest element to the end, and
        // the backward pass moves the smallest to the front. Passes repeat until one makes no
        // swap. Only strictly out-of-order pairs are swapped, so equal keys keep their relative
        // order.
        while(sortNow) {
            sortNow = false;
            for(int p = 1; p < domains.size(); p += 1) {
                df1 = (DomainDef)domains.elementAt(p-1);
                df2 = (DomainDef)domains.elementAt(p);
                // compare 
                if (compare(col,df1,df2)*order > 0) {
                    domains.setElementAt(df2,p-1);
                    domains.setElementAt(df1,p);
                    sortNow = true;
                }
            }
            for(int p = (domains.size()-1); p > 0; p--) {
                df1 = (DomainDef)domains.elementAt(p-1);
                df2 = (DomainDef)domains.elementAt(p);
                // compare 
                if (compare(col,df1,df2)*order > 0) {
                    domains.setElementAt(df2,p-1);
                    domains.setElementAt(df1,p);
                    sortNow = true;
                }
            }
        }
    }

    /**
     * Returns a negative, zero or positive number. An unknown col gives 0, so the sort leaves the
     * list unchanged. For nullability (5), true counts as 1, so ascending order puts non-nullable
     * domains first. Field 6 sorts by how many columns use each domain.
     */
    private int compare(int col,DomainDef df1,DomainDef df2) {
	int x = 0;
	switch (col) {
	case 0:
	    x = df1.getName().compareToIgnoreCase(df2.getName());
	    break;
	case 1:
	    x = df1.getType().compareToIgnoreCase(df2.getType());
	    break;
	case 2:
	    x = df1.getWedgeType().compareToIgnoreCase(df2.getWedgeType());
	    break;
	case 3:
	    x = df1.getLength() - df2.getLength();
	    break;
	case 4:
	    x = df1.getDigits() - df2.getDigits();
	    break;
	case 5:
	    int y = 0;
	    boolean b = df1.getNullable();
	    if (b)
		x = 1;
	    b = df2.getNullable();
	    if (b)
		y = 1;
	    x = x - y;
	    break;
	case 6:
	    x = df1.getColumnCount() - df2.getColumnCount();
	    break;
	}
	return x;
    }
}
