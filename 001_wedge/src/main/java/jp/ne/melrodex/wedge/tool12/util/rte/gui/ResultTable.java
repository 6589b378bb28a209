/*
 * Swing table over a task vector owned by the caller: the model keeps no copy and reads size and
 * cells from that vector on every call, so whoever changes the vector must call refresh before the
 * view catches up.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.gui;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.Refreshable;
import jp.ne.melrodex.wedge.tool12.util.rte.RTEPolicy;
import jp.ne.melrodex.wedge.tool12.util.rte.task.IRteTask;

/**
 * RTE タスクの一覧 (種類、名前、状態、結果)。一覧は呼び出し元の Vector そのものです。
 */
public class ResultTable extends JTable implements Refreshable {

	private final Vector<IRteTask> tasks;
	private final AbstractTableModel model;

	public ResultTable(final Vector<IRteTask> tasks) {
		this.tasks = tasks;
		this.model = new AbstractTableModel() {
			private final String[] names = {
				RTEPolicy.getText("COLUMN_TYPE"), RTEPolicy.getText("COLUMN_NAME"),
				RTEPolicy.getText("COLUMN_STATUS"), RTEPolicy.getText("COLUMN_MESSAGE") };

			public int getRowCount() {
				return tasks.size();
			}

			public int getColumnCount() {
				return names.length;
			}

			public String getColumnName(int column) {
				return names[column];
			}

			// Columns map to type, key, status and message, in that order; any column index of 3
			// or above falls through to the message.
			public Object getValueAt(int row, int column) {
				IRteTask t = tasks.get(row);
				switch (column) {
				case 0:
					return t.getDirectoryName();
				case 1:
					return t.getKey();
				case 2:
					return t.getStatus();
				default:
					return t.getResultMessage();
				}
			}
		};
		setModel(model);
	}

	/** 表示しているタスクの一覧 */
	public Vector<IRteTask> getTasks() {
		return tasks;
	}

	/**
	 * The index is ignored; every row is announced as changed, which also covers tasks added or
	 * removed.
	 */
	public void refresh(int index) {
		model.fireTableDataChanged();
	}
}
