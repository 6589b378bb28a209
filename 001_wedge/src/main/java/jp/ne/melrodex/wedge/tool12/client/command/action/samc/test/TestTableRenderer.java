package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;

/**
 * Cell renderer of the test frame: the name columns and the value cells a single-value (TEXT) item
 * does not use are shown grey.
 */
public class TestTableRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private XM_DataRecord record;
	private boolean sruleMode;

	public TestTableRenderer(XM_DataRecord record, boolean sruleMode) {
		this.record = record;
		this.sruleMode = sruleMode;
	}

	/** Output rows of a server rule are described by the input record (propertyRecord). */
	public TestTableRenderer(XM_DataRecord record, XM_DataRecord propertyRecord, boolean sruleMode) {
		this(record, sruleMode);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			// Value columns after the first (column 4 on) are grey for TEXT items, which keep one
			// value. Rows beyond the record's size are never grey this way.
			boolean unused = row < record.size() && record.get(row) != null
					&& ((XM_Data) record.get(row)).isText() && column > 3;
			// Name columns are grey except in server-rule mode, where they are editable. Selected
			// cells keep the table's selection colour.
			c.setBackground((column < 2 && !sruleMode) || unused ? Color.lightGray : Color.white);
		}
		return c;
	}
}
