/*
 * Base for a modal table dialog that lists rows supplied by a subclass and lets the user close it,
 * reload it and, if enabled, run an update action. The constructor builds the widgets and
 * registers a key post-processor for the whole application. initialize then builds the table model
 * once from the subclass's column names, rows and widths. Buttons route through ButtonControler,
 * and Ctrl+F, F3 and Shift+F3 search the model using search-position fields shared with the search
 * methods. terminate must run after use so that the processor is removed again.
 */
package jp.ne.melrodex.wedge.run.client.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.InfomationDialogInterface;

public abstract class AbstractInfomationDialog extends JDialog implements InfomationDialogInterface {
	private JScrollPane scroll = null;
	private JTable table = null;
	/**
	 * Stays null until initialize runs, and serves as the marker that the real model has been
	 * built.
	 */
	private MyTableModel tableModel = null;

	private JPanel panelButtons = null;
	private JButton buttonOk = null;
	private JButton buttonRefresh = null;
	private JButton buttonUpdate = null;
	private ButtonControler buttonControler = null;

	private BorderLayout layout = null;

	protected Manager manager;

	public AbstractInfomationDialog() {
		// A null owner with true makes the dialog modal, so show() blocks the caller until the
		// dialog is disposed.
		super((Frame)null,true);
		scroll = new JScrollPane();
		// Placeholder with one column and no rows, until initialize replaces the model.
		table = new JTable(0, 1);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.setEnabled(true);
		scroll.getViewport().add(table);

		panelButtons = new JPanel();
		buttonOk = new JButton("CLOSE");
		buttonRefresh = new JButton("REFRESH");
		buttonControler = new ButtonControler();
		buttonOk.setActionCommand("OK");
		buttonOk.addActionListener(buttonControler);
		buttonOk.setMnemonic(KeyEvent.VK_C);

		buttonRefresh.setActionCommand("REFRESH");
		buttonRefresh.addActionListener(buttonControler);
		buttonRefresh.setMnemonic(KeyEvent.VK_R);

		panelButtons.add(buttonOk);
		panelButtons.add(buttonRefresh);
		// isUpdate runs during construction, before a subclass's own fields are initialized, so an
		// override should return a value that does not depend on them.
		if (isUpdate()) {
			buttonUpdate = new JButton("UPDATE");
			buttonUpdate.setActionCommand("UPDATE");
			buttonUpdate.addActionListener(buttonControler);
			buttonUpdate.setMnemonic(KeyEvent.VK_U);
			panelButtons.add(buttonUpdate);
		}

		buttonOk.addActionListener(buttonControler);
		layout = new BorderLayout();
		getContentPane().setLayout(layout);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);
		setSize(1000, 400);
		// getTitleName is also called from the constructor, under the same condition as isUpdate.
		setTitle(getTitleName());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		itemDialogProcessor = new MyKeyEventProcessor();
		// The processor is registered with the current keyboard focus manager, so it sees key
		// events from every window until terminate removes it.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(itemDialogProcessor);
	}

	public void initialize() {
		if (tableModel == null) {

			// The model keeps the Vectors it is given, so table edits write straight into the rows
			// returned by getData.
			table.setModel(new MyTableModel(this, getColumnNames(), getData()));
			tableModel = (MyTableModel)table.getModel();
			// Widths are applied by position: an array longer than the column count makes
			// getColumn throw, and a shorter one leaves the remaining columns at their default
			// width.
			int w[] = getPreferredWidth();
			int len = w.length;
			for (int i = 0; i < len; i++) {
				table.getColumnModel().getColumn(i).setPreferredWidth(w[i]);
			}

		}// tableModelがnullの場合

	}// initialize

	/**
	 * 更新処理を許すか許さないか。許す場合はオーバライドすれば、 ボタンが表示され、押された場合はmethod update がコールされる
	 * 
	 * @return boolean trueの場合は更新処理を許す
	 */
	protected boolean isUpdate() {
		// The default false means no UPDATE button is created.
		return false;
	}

	/**
	 * updateボタンが押された場合コールされる。
	 * 
	 */
	protected void update() {
	}

	protected void setManager(Manager manager) {
		this.manager = manager;
	}

	/**
	 * This replaces the row data and announces the change to the table; the caller repaints.
	 */
	protected void setDataVector() {
		// Requires initialize to have run first; otherwise tableModel is null, the exception is
		// printed and the table is left unchanged.
		try {
			tableModel.setDataVector(getData());
			// Tells the JTable that the row count and every value may have changed.
			tableModel.fireTableDataChanged();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void terminate() {
		scroll = null;
		table = null;
		panelButtons = null;
		try {
			if (buttonOk != null) {
				buttonOk.removeActionListener(buttonControler);
			}
		}
		catch (Exception e) {
		}

		buttonOk = null;
		buttonControler = null;
		layout = null;
		// Without this removal the focus manager keeps the processor registered, and the
		// processor, as an inner class, keeps this dialog reachable.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(itemDialogProcessor);
	}//terminate

	/**
	 * Objectのfinalizeをオーバライド
	 */
	public void finalize() throws Throwable {
		try {
			// Acts as a fallback if terminate was not called explicitly.
			terminate();
		}
		finally {
			super.finalize();
		}
	}

	public void tableEditStopped() {
		if (table.getCellEditor() != null) {
			// Commits the value in the open editor to the model through setValueAt, so a caller
			// reading the data sees the edit.
			table.getCellEditor().stopCellEditing();
		}
	}

	/*
	 * buttonが押された時に発生する
	 */
	class ButtonControler implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			if (evt.getActionCommand().equals("OK")) {
				// Because the dialog is modal, disposing it returns control to the code that
				// called show.
				dispose();
			}
			else if (evt.getActionCommand().equals("REFRESH")) {
				// Calls getData again, so the table shows whatever the source holds now.
				setDataVector();
				table.repaint();
			}
			else if (evt.getActionCommand().equals("UPDATE")) {
				update();
			}
		}
	}

	/**
	 * TableModelクラス
	 * 
	 */
	static class MyTableModel extends AbstractTableModel {
		/**
		 * The column names; their count sets the table's column count.
		 */
		Vector columnVector = null;
		/**
		 * One Vector per row, each indexed by column and at least as long as the column count.
		 */
		Vector dataVector = null;
		private final AbstractInfomationDialog dialog;

		/*
		 * TableModelコンストラクタ
		 * 
		 * @param columnVector ColumnName
		 * 
		 * @param dataVector Table ValueVector
		 */
		public MyTableModel(AbstractInfomationDialog dialog, Vector columnVector, Vector dataVector) {
			this.dialog = dialog;
			this.columnVector = columnVector;
			this.dataVector = dataVector;
		}

		public void setDataVector(Vector dataVector) {
			this.dataVector = dataVector;
		}

		/*
		 * カラム数を返す
		 * 
		 * @return int Column数
		 */
		public int getColumnCount() {
			return columnVector.size();
		}

		/*
		 * 行数を返す
		 * 
		 * @return int データの行数
		 */
		public int getRowCount() {
			return dataVector.size();
		}

		/*
		 * 値の更新
		 * 
		 * @param value セットするValue
		 * 
		 * @param row 行
		 * 
		 * @param col カラム
		 */
		public void setValueAt(Object value, int row, int col) {
			((Vector)dataVector.elementAt(row)).set(col, value);
		}

		/*
		 * 値を返す
		 * 
		 * @return Object 指定した行・カラムの値
		 */
		public Object getValueAt(int row, int col) {
			return ((Vector)dataVector.elementAt(row)).elementAt(col);
		}

		/*
		 * 変更可能か
		 * 
		 * @return boolean falseの場合は編集不可
		 */
		public boolean isCellEditable(int row, int col) {
			// Every cell is editable.
			return true;
		}

		/*
		 * カラム名を取得
		 * 
		 * @return String columnVectorから取得
		 */
		public String getColumnName(int columnIndex) {
			return columnVector.get(columnIndex).toString();
		}

	}// TableModel


	/*--------------------------------------------------------------------------------------*/

	//	前回の場所を保持する
	String searchValue = "";     //直前の検索文字列
	/**
	 * Row where the next search starts; startCell is the column just before the first cell
	 * searchNext checks, or just after the first cell searchPrev checks.
	 */
	int startRow = 0;    //検索コンポーネントの行
	int startCell = 0;   //検索コンポーネントのセル

	private MyKeyEventProcessor itemDialogProcessor = null;

	class MyKeyEventProcessor implements KeyEventPostProcessor {

		/*
		 * キーアクション
		 * 
		 * @param event キーのイベント
		 * 
		 * @return boolean イベント処理
		 */
		public boolean postProcessKeyEvent(KeyEvent event) {
			// The modifiers must equal CTRL_MASK exactly, so Ctrl+Shift+F is ignored; checking
			// KEY_PRESSED gives one search per press.
			if ((event.getModifiers() == InputEvent.CTRL_MASK && event.getKeyCode() == KeyEvent.VK_F) && event.getID() == KeyEvent.KEY_PRESSED) {
				//入力された文字列を検索文字列とする

				startRow = 0;
				// With row 0 and cell -1, the search begins at the first column of the first row.
				startCell = -1;
				if (table.getCellEditor() != null) {
					table.getCellEditor().cancelCellEditing();
				}

				// Cancelling returns null, which is stored and makes searchNext return at once;
				// the next prompt then opens empty.
				searchValue = JOptionPane.showInputDialog(((Component)event.getSource()), Manager.getWedgeMessage("DIALOG_SEARCH"), searchValue);

				searchNext();

				// Returning true consumes the event, so no other handler acts on it.
				return true;
			}
			else if (event.getKeyCode() == KeyEvent.VK_F3 && event.getID() == KeyEvent.KEY_PRESSED) {
				//F3キー

				if (table.isEditing()) {
					table.getCellEditor().cancelCellEditing();
				}
				// F3 continues from the current selection; getSelectedRow and getSelectedColumn
				// return -1 when nothing is selected.
				startRow = table.getSelectedRow();
				startCell = table.getSelectedColumn();
				if (event.getModifiers() == InputEvent.SHIFT_MASK) {
					//SHIFT + F3 キーが押された場合は戻る
					searchPrev();
				}
				else {
					searchNext();
				}
				return true;
			}
			else {
				// Any other key is passed on unhandled.
				return false;
			}
		}//postProcessKeyEvent

	}


	/**
	 * カーソルの位置より後方を検索
	 *  
	 */
	protected void searchNext() {

		// Null (after a cancelled prompt) or an empty string means no search is run.
		if (searchValue == null) {
			return;
		}
		if (searchValue.length() > 0) {
			// The row count is taken from the model, so it matches the rows the model holds.
			int rowCount = tableModel.getRowCount();
			int columnCount = this.getColumnNames().size();
			// Example with two columns: after a match at row 2, column 1, F3 sets startRow 2 and
			// startCell 1, so no column is left in row 2, startCell becomes -1 and row 3 is
			// checked from column 0.
			for (int row = startRow; row < rowCount; row++) {

				// With no selection the row is -1; continue skips the reset below, so row 0 starts
				// at startCell + 1.
				if (row < 0) {
					continue;
				}

				for (int cell = startCell + 1; cell < columnCount; cell++) {
					if (cell < 0) {
						continue;
					}

					// Cell values must be Strings or null; any other type throws
					// ClassCastException.
					String s = (String)tableModel.getValueAt(row, cell);
					if (s != null) {
						if (s.indexOf(searchValue) >= 0) {

							//行選択
							this.table.setRowSelectionInterval(row, row);
							//セル選択
							//カーソルを当てる
							Rectangle rectangle = table.getCellRect(row, cell, false);

							if (rectangle != null) {
								table.scrollRectToVisible(rectangle);
							}
							// Both the row and the column selection models are set, so exactly the
							// found cell is selected and F3 can read its column back as the new
							// start.
							table.getSelectionModel().setAnchorSelectionIndex(row);
							table.getSelectionModel().setSelectionInterval(row, row);
							table.getColumnModel().getSelectionModel().setAnchorSelectionIndex(cell);
							table.getColumnModel().getSelectionModel().setSelectionInterval(cell, cell);

							startRow = row;
							startCell = cell + 1;

							return;
						}
					}//if

				}//for

				// Every row after the first is scanned from column 0.
				startCell = -1;
			}//for
		}
	}



	/**
	 *カーソルの位置より前方を検索
	 */
	protected void searchPrev() {

		if (searchValue == null) {
			return;
		}
		if (searchValue.length() > 0) {
			int rowCount = getData().size();
			int columnCount = this.getColumnNames().size();
			// With no selection the row is -1, so the loop never runs.
			for (int row = startRow; row >= 0; row--) {

				for (int cell = startCell - 1; cell >= 0; cell--) {

					String s = (String)tableModel.getValueAt(row, cell);
					if (s != null) {
						if (s != null) {
							if (s.indexOf(searchValue) >= 0) {
								//行選択
								this.table.setRowSelectionInterval(row, row);
								//セル選択
								//カーソルを当てる
								Rectangle rectangle = table.getCellRect(row, cell, false);

								if (rectangle != null) {
									table.scrollRectToVisible(rectangle);
								}
								table.getSelectionModel().setAnchorSelectionIndex(row);
								table.getSelectionModel().setSelectionInterval(row, row);
								table.getColumnModel().getSelectionModel().setAnchorSelectionIndex(cell);
								table.getColumnModel().getSelectionModel().setSelectionInterval(cell, cell);

								startRow = row;
								startCell = cell + 1;

								return;
							}//コンポネントの値と一致する場合
						}//コンポーネントが空でない場合
					}

				}//前セル

				// Every earlier row is scanned from its last column.
				startCell = columnCount;
			}//前行
		}

	}//前方検索


	/*--------------------------------------------------------------------------------------*/
}//AbstractInfomationDialog
