package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import javax.swing.table.DefaultTableModel;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;

/**
 * Table model of the test frame (after tool.client.test.TestInputModel, on XM_DataRecord): one row
 * per item, columns physical name, logical name, TEXT/COLTEXT, then the values from column 3 on.
 */
public class TestInputModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	private final String[] columnName = {
		WedgeMessage.getDebugToolMessage("DEL0031"),
		WedgeMessage.getDebugToolMessage("DEL0032"),
		WedgeMessage.getDebugToolMessage("DEL0033")
	};

	private XM_DataRecord record = null;
	private XM_DataRecord propertyRecord = null;
	private boolean readonly;
	private int mode = AbstractTestBase.MODE_DLCP;

	public TestInputModel(boolean disableEdit) {
		readonly = disableEdit;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The input record whose items the output rows of a server-rule test describe. */
	public void setProperityTestData(XM_DataRecord propertyRecord) {
		this.propertyRecord = propertyRecord;
	}

	public Class getColumnClass(int column) {
		return String.class;
	}

	/**
	 * Columns 0 to 2 are fixed. Value column n is titled DEL0034 plus n-2, so column 3 ends in 1.
	 */
	public String getColumnName(int column) {
		if (column < 0) {
			return "";
		} else if (column < 3) {
			return columnName[column];
		}
		return WedgeMessage.getDebugToolMessage("DEL0034") + (column - 2);
	}

	public int getRowCount() {
		// Without a record the table has no rows.
		return record == null ? 0 : record.size();
	}

	private XM_Data item(int row) {
		return (XM_Data) record.get(row);
	}

	public Object getValueAt(int row, int column) {
		if (record == null || column < 0 || item(row) == null) {
			return "";
		}
		XM_Data data = item(row);
		switch (column) {
		case 0:
			return data.getPhysicalName();
		case 1:
			return data.getLogicalName();
		case 2:
			return data.isText() ? "TEXT" : "COLTEXT";
		default:
			// Value columns start at 3. If an item has fewer values, the extra cells show empty;
			// for example, 2 values fill columns 3 and 4 only.
			return column - 3 < data.getSize() ? data.getString(column - 3) : "";
		}
	}

	/** Shows the record with at least maxCol value columns. */
	public void setTestData(XM_DataRecord rec, int maxCol) {
		record = rec;
		// Columns are only ever added here, so a smaller maxCol keeps the wider table.
		for (int i = getColumnCount(); i < maxCol + 3; i++) {
			addColumn(getColumnName(i));
		}
		fireTableDataChanged();
	}

	/**
	 * Name columns are editable only in server-rule mode. The type column and the first value
	 * column are always editable, and later value columns only for COLTEXT items, since TEXT keeps
	 * one value.
	 */
	public boolean isCellEditable(int row, int column) {
		if (readonly) {
			return false;
		}
		if (column < 2) {
			return mode == AbstractTestBase.MODE_SRULE;
		} else if (column < 4) {
			return true;
		}
		return !item(row).isText();
	}

	public void setValueAt(Object aValue, int row, int column) {
		if (record == null || column < 0) {
			return;
		}
		XM_Data data = item(row);
		String value = (String) aValue;
		if (column == 0) {
			data.setPhysicalName(value);
		} else if (column == 1) {
			data.setLogicalName(value);
		} else if (column == 2) {
			// TEXT keeps the first value only (item type 1); COLTEXT is a column (item type 11)
			String first = data.getSize() > 0 ? data.getString(0) : "";
			data.setItemType("TEXT".equals(value) ? XM_Data.TYPE_TEXT : XM_Data.TYPE_COLUMN);
			if (data.isText()) {
				data.setValue(first);
			}
		} else if (column - 3 < data.getSize()) {
			data.setValue(value, column - 3);
		} else {
			data.addValue(value, column - 3);
		}
		fireTableCellUpdated(row, column);
	}
}
