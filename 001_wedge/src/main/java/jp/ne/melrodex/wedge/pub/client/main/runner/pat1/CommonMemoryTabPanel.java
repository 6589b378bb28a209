/*
 * Edits the shared user-object Hashtable from ClientToolKit as a key/value table and loads or
 * saves it as text, one "key TAB value" line per entry. The selected formatter turns value text
 * into objects on load and turns objects back into text on save. Loading replaces the whole map,
 * and the update button shows the map's current content again.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.ColonListFormatter;
import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.CommaListFormatter;
import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.CommaSemicolonFormatter;
import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.DoubleQuartFormatter;
import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.IObjectFormatter;
import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.SemiColonListFormatter;
import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.StringFormatter;
import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;

public class CommonMemoryTabPanel extends AbstractTabPanel {

	/**
	 * Assigned in getTableModel, which runs during the super constructor. The field has no
	 * initializer, so that assignment survives; adding one would reset it to null after super
	 * returns.
	 */
	private CommonMemoryTableModel model;

	/**
	 * The update button comes without a listener, so one is registered here; StringFormatter is
	 * listed first and so starts out selected.
	 */
	public CommonMemoryTabPanel(StartFrame frame) {
		super(frame);

		/**
		 * 更新ボタンの登録
		 */
		addRefreshButton().addActionListener(this);

		/**
		 * 共有メモリデータのフォーマット形式の登録
		 */
		addFormatterPolicyCombo(new IObjectFormatter[] { new StringFormatter(),
				new DoubleQuartFormatter(), new CommaListFormatter(),
				new ColonListFormatter(), new SemiColonListFormatter(),
				new CommaSemicolonFormatter() });
		getFileName().setToolTipText(getMessage("COMMEM_TIP", null));
	}

	/**
	 * getTable() and the parameter are the same table, which the superclass has just created; the
	 * map is put into the model before initialize is called.
	 */
	public AbstractTableModel getTableModel(JTable table) {
		model = new CommonMemoryTableModel(getTable());
		table.setModel(model);
		showUserObjects();
		model.initialize();
		return model;
	}

	public void addRow() {
		model.addRow();
	}

	public void removeRow(int row) {
		// -1 means no row is selected.
		if (row == -1 || row >= getTableModel().getRowCount()) {
			return;
		}
		model.removeRow(row);
	}

	public void upRow(int row) {
		// Row 0 cannot move up, and the selection follows the moved row.
		if (row > 0 && row < getTableModel().getRowCount()) {
			model.moveRow(row, row, row - 1);
			getTable().getSelectionModel().setSelectionInterval(row - 1,
					row - 1);
		}
	}

	public void downRow(int row) {
		// The last row cannot move down.
		if (row == -1 || row + 1 >= getTableModel().getRowCount()) {
			return;
		}
		model.moveRow(row, row, row + 1);
		getTable().getSelectionModel().setSelectionInterval(row + 1, row + 1);
	}

	protected void dataRefresh(byte[] data){
		// ファイルの中身を行単位で分解
		String[] lineString = (new String(data)).replaceAll("\r\n", "\n").split(
				"\n");

		try {
			Hashtable comm = ClientToolKit.getUserObjects();
			// Clearing first leaves only the file's entries in the shared map.
			comm.clear();
			
			// 各行を＜TAB＞文字で分解
			Vector<Object> keys = new Vector<Object>();
			for (int i = 0; i < lineString.length; i++) {
				int index1 = (lineString[i]).indexOf("\t");
				String key = (lineString[i]);
				Object value = "";
				if (index1 >= 0) {
					key = (lineString[i]).substring(0, index1);
					value = (lineString[i]).substring(index1 + 1);
				}
				if (key == null || key.toString().length() == 0) {
					continue;
				} else if (comm.get(key) != null) {
					getFrame().writeLog(
							Level.WARNING,
							getMessage("COMM_NAME_ERROR",
									new Object[] { key,
											String.valueOf(i + 1) }), null);
					continue;
				}

				// 共有メモリにデータ設定
				comm.put(key, getFormatter().getObject((String)value, comm
						.get(key)));
				keys.add(key);
			}

			// テーブルにデータ設定
			model.setInfo(comm, keys);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Writes one line per key in the model's key order, with each value turned to text by the
	 * current formatter.
	 */
	protected byte[] getSaveData(){
		StringBuffer buffer = new StringBuffer();
		Vector keys = model.getKeys();
		int size = keys.size();
		for (int i = 0; i < size; i++) {
			Object key = keys.get(i);
			Object value = model.getCommonMemories()
					.get(key);
			buffer.append(key).append("\t").append(getFormatter().getString(value)).append("\n");
		}
		return buffer.toString().getBytes();
	}

	protected void actionUpdate() {
		int result = JOptionPane.showConfirmDialog(getFrame(), getMessage("COMM_IS_REFRESH",
				null), getMessage("COMFIRM", null), JOptionPane.OK_CANCEL_OPTION);
		// YES_OPTION and OK_OPTION have the same value, 0, so pressing OK reloads the table.
		if (result == JOptionPane.YES_OPTION) {
			showUserObjects();
		}
	}

	/** Shows the user objects of ClientToolKit, keyed in the table as they are in the map. */
	private void showUserObjects() {
		Vector key = new Vector();
		Hashtable comm = ClientToolKit.getUserObjects();
		for (Enumeration e = comm.keys(); e.hasMoreElements();) {
			key.add(e.nextElement());
		}
		model.setInfo(comm, key);
	}
}
