package jp.ne.melrodex.wedge.util.dbdimport;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the Boolean of the NULL column as Yes or No.
 */
public class YesNoCellRenderer extends DefaultTableCellRenderer {
    /**
     * Boolean.TRUE and the text "true" show Yes; anything else, including null, shows No.
     */
    protected void setValue(Object value) {
	// The text "TRUE" in any case also shows Yes, because the comparison ignores case.
	setText(value != null && value.toString().equalsIgnoreCase("true") ? "Yes" : "No");
    }
}
