/*
 * Table that ends input-method composition before it stores a value or removes its editor. It
 * draws every column with one shared renderer, which gives non-editable cells the header's
 * background colour.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class BaseTable extends JTable{

	RunnerDefaultCellRenderer renderer;
	public BaseTable() {
		super();

		renderer = new RunnerDefaultCellRenderer();
	}
	
    public void setValueAt(Object aValue, int row, int column) {
    	// Ends any input-method composition in progress before the edited value is stored.
    	getInputContext().endComposition();
        super.setValueAt(aValue, row, column);
    }

    public void removeEditor() {
    	getInputContext().endComposition();
    	super.removeEditor();
    }

	/* (非 Javadoc)
	 * @see javax.swing.JTable#getDefaultRenderer(java.lang.Class)
	 */
	public TableCellRenderer getDefaultRenderer(Class columnClass) {
		// Returns the same renderer for every column class, so Boolean and Number columns are also
		// drawn as label text.
		return renderer;
	}

	
	/**
	 * テーブルのセルレンダラ
	 *
	 */
	class RunnerDefaultCellRenderer extends DefaultTableCellRenderer{

		 /* (非 Javadoc)
         * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {
		    JLabel renderer = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);;
			// Selected or focused cells keep the colours that super set. One renderer draws every
			// cell, so editable cells reset the background to null; otherwise the header colour
			// set for an earlier non-editable cell would carry over.
			if(!(isSelected || hasFocus)){
				if(!table.isCellEditable(row, column)){
					renderer.setBackground(table.getTableHeader().getBackground());
					renderer.setOpaque(true);
				}
				else{
					renderer.setBackground(null);
				}
			}
		    return renderer;
		}
		
	}

}
