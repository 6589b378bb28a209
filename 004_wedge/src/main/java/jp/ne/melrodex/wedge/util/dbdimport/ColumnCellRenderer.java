/*
 * Renders each cell of the column list. It looks up the row's ColumnDef through the table's
 * ColumnTableModel, shows the cell value as text, and picks the font style from that column's
 * state. Foreground and background come from the table's normal or selection colours.
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders column names in bold when renamed and in italic when no domain is assigned.
 */
public class ColumnCellRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(
			  JTable table,
			  Object value,
			  boolean isSelected,
			  boolean hasFocus,
			  int row,
			  int column) {
	// The cast needs the table's model to be a ColumnTableModel; any other model throws
	// ClassCastException.
	ColumnTableModel model = (ColumnTableModel)table.getModel();
	ColumnDef col = model.getColumn(row);
	setText((String)value);
	Font font = getFont();
	// The flags add up. A renamed column (non-null oldName) with no domain gets BOLD|ITALIC, and a
	// column with neither gets style 0 (PLAIN).
	int style = 0;
	String oldName = col.getOldName();
	if (oldName != null)
	    style |= Font.BOLD;
	DomainDef domain = col.getDomain();
	if (domain == null)
	    style |= Font.ITALIC;
	// A new Font is built on each call, keeping the current family and size.
	setFont(new Font(font.getName(),style,font.getSize()));
	if (isSelected) {
	    setForeground(table.getSelectionForeground());
	    setBackground(table.getSelectionBackground());
	} else {
	    setForeground(table.getForeground());
	    setBackground(table.getBackground());
	}
	return this;
    }
    
}
