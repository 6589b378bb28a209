package jp.ne.melrodex.wedge.util.dbdimport;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell right-aligned, for the length and digit columns.
 */
public class RightCellRenderer extends DefaultTableCellRenderer {
    public RightCellRenderer() {
	// The alignment is set once here and applies to every cell this renderer draws.
	setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
