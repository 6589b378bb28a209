/*
 * Shows the entries of the shared OptionalDataMap from Managers as table rows, where the keys
 * Vector fixes row order and the map holds each row's OptionalData. addRow, removeRow and moveRow
 * change the key order, and addRow and removeRow also add to or drop from the map. setValueAt
 * swaps in a new OptionalData whenever a row's data or target column changes. initialize has to be
 * called to add the five view columns: row number, key, formatted data, target module name and
 * data class name.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalData;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;

public class OptionalTableModel extends AbstractTableModel {
	
	/**
	 * One key string per row, in display order; getValueAt and setValueAt look each one up in map,
	 * so every key here is expected to have an entry there.
	 */
	private Vector keys = new Vector();
	
	// フレームオプション情報
	private OptionalDataMap map;
	
	public OptionalTableModel(JTable table) {
		super(table);
		this.map = Managers.getInstance().getOptionalDataMap();
		// Runs after map is assigned, so the table re-reads columns and rows from the shared map.
		fireTableStructureChanged();
	}
	
	/**
	 * 行追加
	 */
	public void addRow() {
		// A null name means the dialog was cancelled, and then nothing changes.
		String name = getNewEntryKey(AbstractTabPanel.getMessage("OPT_NAME_ENTRY", null));
		if (name != null) {
			keys.addElement(name);
			// A new entry starts with empty-string data and a target of -1, and it is appended as
			// the last row.
			OptionalData data = new OptionalData(name, "", -1);
			map.put(data);
			fireTableRowsInserted(keys.size()-1, keys.size()-1);			
		}
	}

	/**
	 * Prompts again with the re-entry message, recursively, for as long as the typed name already
	 * exists in map, so a duplicate key is never returned; cancel at any prompt returns null.
	 */
	private String getNewEntryKey(String message) {
		String name = JOptionPane.showInputDialog(
				this.getTable().getParent().getParent(), message
		);
		if (name != null) {
			if (map.get(name) != null) {
				return getNewEntryKey(AbstractTabPanel.getMessage("OPT_NAME_REENTRY", null));
			}
		}
		return name;
	}

	/**
	 * 行削除
	 * @param line
	 */
	public void removeRow(int line) {
		// The key is read by index before the index is removed, and the map entry goes first so
		// both stores drop the same row.
		String name = (String) keys.get(line);
		map.remove(name);
		keys.remove(line);
		fireTableRowsDeleted(line, line);
	}
	
	/**
	 * 行移動
	 * @param src 動かす先頭行位置
	 * @param end 動かす最終行位置
	 * @param target 移動先
	 */
	public void moveRow(int src, int end, int target) {
		// The range first..last covers the moved block and every row it passes over. For example,
		// src=5, end=6, target=2 gives shift=-3, first=2, last=6; src=2, end=3, target=5 gives
		// shift=3, first=2, last=5+3-2=6.
		int first, last;
		int shift = target - src;
		if (shift < 0) {
			first = target;
			last = end;
		} else {
			first = src;
			last = target + end - src;
		}
		rotate(keys, first, last + 1, shift);
		// The row count stays the same, so an update over the touched range is fired instead of a
		// delete and insert.
		fireTableRowsUpdated(first, last);
	}

	public void initialize() {
		TableColumn column;
		
		// Model indices 0 to 4 match the col cases in getValueAt, and the blank narrow header goes
		// over the row-number column.
		column = new TableColumn(0);
		column.setHeaderValue(" ");
		column.setPreferredWidth(10);
		this.getTable().addColumn(column);
		
		column = new TableColumn(1);
		column.setHeaderValue(AbstractTabPanel.getMessage("OPT_COL1", null));
		column.setPreferredWidth(120);
		this.getTable().addColumn(column);
		
		column = new TableColumn(2);
		column.setHeaderValue(AbstractTabPanel.getMessage("OPT_COL2", null));
		column.setPreferredWidth(200);
		this.getTable().addColumn(column);
		
		column = new TableColumn(3);
		column.setHeaderValue(AbstractTabPanel.getMessage("OPT_COL3", null));
		column.setPreferredWidth(200);
		this.getTable().addColumn(column);

		column = new TableColumn(4);
		column.setHeaderValue(AbstractTabPanel.getMessage("OPT_COL4", null));
		column.setPreferredWidth(200);
		this.getTable().addColumn(column);
	}

	/**
	 * Keeps the caller's Vector itself, so later changes made to it by the caller show up in the
	 * table.
	 */
	public void setInfo(Vector keys) {
		this.keys = keys;
		fireTableDataChanged();
	}

	public Vector getKeys() {
		return keys;
	}

	public OptionalData getData(String key) {
		return (OptionalData)map.get(key);
	}
	
	public int getRowCount() {
		// Guards the case where setInfo was given null.
		if (keys == null) {
			return 0;
		} else {
			return keys.size();
		}
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row,int col) {
		// Only the data column (2) and the target column (3) can be edited; the key and the
		// derived columns stay read-only.
		if (col > 1 && col < 4) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		if (col == 0) {
			// Shows a 1-based row number, so row 0 reads "1".
			return String.valueOf(row + 1);
		} else if (col == 1) {
			return keys.get(row);
		} else if (col == 2) {
			OptionalData data = (OptionalData)map.get((String)keys.get(row));
			return getFormatter().getString(data.getData());
		} else if (col == 3) {
			return OptionalData.getModuleName(((OptionalData)map.get((String)keys.get(row))).getTarget());
		} else if (col == 4) {
			return this.getObjectClassName(((OptionalData)map.get((String)keys.get(row))).getData());
		}
		return "";
	}

	/**
	 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
	 */
	public void setValueAt(Object o, int row, int col) {
		// Edits to the key column are ignored, which keeps keys and map in step.
		if (col == 1) {
			// キーは変更しない
		} else if (col == 2) {
			String key = (String)keys.get(row);
			OptionalData data = (OptionalData)map.get(key);
			// The typed text is compared with the current formatted text, so a new OptionalData is
			// only built on a real change; getObject also gets the old entry to convert the
			// string.
			if (!o.equals(getFormatter().getString(data.getData()))) {
				data = new OptionalData(
						key,
						getFormatter().getObject((String)o, data),
						data.getTarget()
				);
				// remove then put replaces the entry under the same key.
				map.remove(key);
				map.put(data);
				// Column 4 is refreshed because the converted data may now be of another class.
				fireTableCellUpdated(row, 4);
			}
		} else if (col == 3) {
			String key = (String)keys.get(row);
			OptionalData data = (OptionalData)map.get(key);
			// Targets are compared by module name, and getModuleValue turns the chosen name back
			// into the stored target value.
			if (!o.equals(OptionalData.getModuleName(data.getTarget()))) {
				data = new OptionalData(
						key,
						data.getData(),
						OptionalData.getModuleValue((String)o)
				);
				map.remove(key);
				map.put(data);
			}
		}
	}
	
}
