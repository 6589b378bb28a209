/*
 * Shows a ListElement as a Swing table, one list entry per row, with column 0 as the line number
 * and the other columns built from a ViewPolicyListElement. setViewPolicy must come before the
 * columns are built: it creates the renderers and then calls createDefaultColumnsFromModel, which
 * builds columns only while none exist. setElement moves the shared data-change listener from the
 * old list to the new one and refreshes the DetailTableModel. Selection changes are passed to
 * DelayTableSelectionRedirector, and it reaches listeners added with addDelaySelectionListener
 * through fireDelayListSelectionChanged. dispose detaches the listener and releases the model.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor.AbstractToolEditor;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor.TableEditorBuilder;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.renderer.DetailRowHeaderRenderer;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.renderer.DetailTableRenderer;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicy;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyListElement;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * 詳細画面用のリストエレメントをあつかう表です
 * 
 */
public class DetailTable extends BaseTable<ListElement, ViewPolicyListElement, DetailTableModel> {
	/**
	 * Shared default renderer for attribute columns, created in setViewPolicy. It is used when the
	 * policy gives no renderer class or that class cannot be instantiated.
	 */
	private DetailTableRenderer renderer = null;

	/**
	 * Renderer for the line-number column 0; setViewPolicy creates it before any column is built.
	 */
	private DetailRowHeaderRenderer rowRenderer = null;

	/**
	 * Registered on the current ListElement only; setElement and dispose move or remove it, so at
	 * most one list is watched.
	 */
	private DetailDataChangeListener dataChangeL;

	/**
	 * Typed reference kept by setModel; it becomes null after dispose.
	 */
	private DetailTableModel model = null;

	/**
	 * Holds the delayed selection listeners, apart from the selection model's own listeners.
	 */
	private EventListenerList changeListenerList = new EventListenerList();

	/**
	 * コンストラクタ
	 */
	public DetailTable() {

		// One listener per table, reused across every setElement call.
		dataChangeL = new DetailDataChangeListener(this);

		setModel(new DetailTableModel());
		// Replaces the default column model with one that keeps column 0 in place.
		setColumnModel(new DetailTableColumnModel());
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		// 選択の変更を遅延リスナーへ中継する
		this.getSelectionModel().addListSelectionListener(new DelayTableSelectionRedirector(this));
	}

	public void setModel(TableModel dataModel) {
		// Only a DetailTableModel updates the typed field; any other model leaves the previous one
		// there, so getTableModel and getModel can differ.
		super.setModel(dataModel);
		if (dataModel instanceof DetailTableModel)
			this.model = (DetailTableModel) dataModel;
	}

	protected JTableHeader createDefaultTableHeader() {
		// The header offers sorting on click; its UI class ID resolves to DetailTableHeaderUI.
		return new DetailTableHeader(this);
	}

	public void dispose() {
		// The listener is detached before the element is cleared, so the list no longer calls back
		// into this table; the model is null afterwards.
		if (getElement() != null)
			getElement().removeDataChangeListener(dataChangeL);
		super.setElement(null);
		renderer = null;
		rowRenderer = null;
		dataChangeL = null;

		if (model != null) {
			model.dispose();
			model = null;
		}

	}

	/**
	 * 表のモデルに、指定エレメントを登録 表ビューに、テーブルモデルを指定
	 */
	public void setElement(ListElement element) {

		// 管理対象のデータリストから感知器をはずす
		if (getElement() != null)
			getElement().removeDataChangeListener(dataChangeL);

		// Order matters: the old list loses the listener first, then the base class and the model
		// switch lists. The full data-changed event redraws all rows before the new list can send
		// change notices. A null element empties the table because the model then reports zero
		// rows.
		super.setElement(element);

		model.setElement(element);
		model.fireTableDataChanged();

		// 管理対象のデータリストに感知器を張る
		if (element != null)
			element.addDataChangeListener(dataChangeL);
	}

	/**
	 * --- 選択されているセルのエレメントを返します。<br>
	 * セルがクリックされた時にListElementの添字にマッチしている必要があります
	 * 
	 * @return 選択されているセルのエレメント
	 */
	public IElement getSelectedElement() {
		if (this.getTableModel() == null)
			return null;
		if (this.getTableModel().getRowCount() == 0)
			return null;
		// The lead index can point past the rows after rows are removed, and the checks turn that
		// into null; e.g. 3 rows with lead 5 gives null.
		int index = this.getSelectionModel().getLeadSelectionIndex();
		if (index < 0)
			return null;
		if (index >= this.getTableModel().getRowCount())
			return null;
		else
			return this.getTableModel().getRowElement(index);
	}

	/**
	 * 選択されている行のエレメントを返します
	 * 
	 * @return 選択行のエレメント
	 */
	public IElement[] getSelectedElements() {
		// View rows are used directly as list indexes; with no selection the result is an empty
		// array.
		int[] row = this.getSelectedRows();
		IElement[] rtn = new IElement[row.length];
		for (int i = 0; i < rtn.length; i++) {
			rtn[i] = getElement().get(row[i]);
		}
		return rtn;
	}

	/**
	 * Editorをモデルからではなく、セルの値から作成します<br>
	 * Editor生成はコチラで
	 */
	public TableCellEditor getCellEditor(int row, int column) {

		// すでにEditorがあったらそれを採用します
		if (this.getColumnModel().getColumn(column).getCellEditor() != null)
			return this.getColumnModel().getColumn(column).getCellEditor();

		// With no column editor, a new editor is built from the current cell value on each call,
		// given the program manager and this table.
		return TableEditorBuilder.createEditor(this.getValueAt(row, column), this.getProgramManager(), this);
	}

	/**
	 * 表のモデルを返します
	 */
	public DetailTableModel getTableModel() {
		return model;
	}

	/**
	 * 表示ポリシーを設定し、カラムを生成します
	 * 
	 * @param policy
	 */
	public void setViewPolicy(ViewPolicyListElement policy) {

		// renderer生成
		this.rowRenderer = new DetailRowHeaderRenderer();
		// Renderers must exist before createDefaultColumnsFromModel hands them to the new columns;
		// the parent card is passed to the shared renderer.
		renderer = new DetailTableRenderer();
		renderer.setCard(getParentCard());

		getTableModel().setViewPolicy(policy);

		// カラムのデフォルトを生成
		createDefaultColumnsFromModel();

		// 要素が一つの場合だけオートリサイズ
		if (getColumnCount() == 2)
			setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}

	public ViewPolicy getViewPolicy() {
		if (getTableModel() == null)
			return null;
		else
			return getTableModel().getViewPolicy();
	}

	public int getModelIndex(String name) {
		// Returns the position among the policy's attribute names, one less than the model column
		// because column 0 is the line number, or -1 if absent. It needs a view policy to be set.
		String[] identiyKeys = getViewPolicy().getListAttribute();
		for (int i = 0; i < identiyKeys.length; i++) {
			if (name.equals(identiyKeys[i]))
				return i;
		}
		return -1;
	}

	public int getViewIndex(String idendifier) {
		// Counts view positions including the line column, whose identifier is LINE; e.g. columns
		// LINE, name, age give 2 for age.
		Enumeration<TableColumn> cols = getColumnModel().getColumns();
		int i = -1;
		while (cols.hasMoreElements()) {
			i++;
			TableColumn col = cols.nextElement();
			if (idendifier.equals(col.getIdentifier()))
				return i;
		}
		return -1;
	}

	/**
	 * 表示ポリシーから列を生成します。0列目は行番号の列です
	 */
	public void createDefaultColumnsFromModel() {
		
		// Columns are built only once: if any already exist this returns, so a later setViewPolicy
		// keeps the old columns.
		if (getColumnCount() != 0)
			return;
		
		TableModel m = getModel();
		ViewPolicy policy = getViewPolicy();
		if (m != null && policy != null) {
			// Remove any current columns
			TableColumnModel cm = getColumnModel();
			while (cm.getColumnCount() > 0) {
				cm.removeColumn(cm.getColumn(0));
			}

			// Create new columns from the data model info
			for (int i = 0; i < m.getColumnCount(); i++) {
				// Model column i shows policy attribute i - 1; e.g. model column 3 reads its
				// width, name, renderer and editor from index 2 of the policy arrays.
				TableColumn newColumn = new TableColumn(i);
				addColumn(newColumn);

				if (i == 0) {
					// この条件を満たすのは１回だけ
					newColumn.setPreferredWidth(30);
					newColumn.setMaxWidth(30);
					newColumn.setIdentifier("LINE");
					newColumn.setCellRenderer(rowRenderer);
				} else if (policy != null) {

					// Without a width array the column gets no identifier and no renderer, so
					// JTable's default renderer draws it and getViewIndex cannot find it by name.
					if (policy.getListAttributeWidth() != null) {
						newColumn.setPreferredWidth(policy.getListAttributeWidth()[i - 1]);
						newColumn.setIdentifier(getViewPolicy().getListAttribute(i - 1));

						// listRenderer nullの場合はdefaultを表示
						if (policy.getListAttributeRenderer() != null) {

							if (getViewPolicy().getListAttributeRenderer()[i - 1] != null) {

								try {
									// Renderer classes are instantiated once for each column; any
									// exception falls back to the shared renderer.
									TableCellRenderer render = (TableCellRenderer) getViewPolicy().getListAttributeRenderer()[i - 1].newInstance();
									newColumn.setCellRenderer(render);
									if (render instanceof DetailTableRenderer)
										((DetailTableRenderer) render).setCard(getParentCard());

								} catch (Exception e) {
									e.printStackTrace();
									newColumn.setCellRenderer(renderer);
								}

							} else {
								newColumn.setCellRenderer(renderer);
							}
						} else {
							newColumn.setCellRenderer(renderer);
						}
					}

					if (policy.getListAttributeEditor() != null) {

						if (getViewPolicy().getListAttributeEditor()[i - 1] != null) {
							try {
								// If the editor cannot be instantiated, the column has no editor,
								// and getCellEditor then builds one from the cell value.
								TableCellEditor editor = (TableCellEditor) getViewPolicy().getListAttributeEditor()[i - 1].newInstance();
								newColumn.setCellEditor(editor);

								if (editor instanceof AbstractToolEditor) {
									((AbstractToolEditor) editor).setProgramManager(this.getProgramManager());
									((AbstractToolEditor) editor).setTable(this);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				}
			}
		}
	}

	/**
	 * 選択中の列、行から属性値を取得します
	 * 
	 * @return 選択されたセル
	 */
	public IAttribute getSelectedAttribute() {
		// No selection (-1) and the line column are excluded; JTable.getValueAt maps the view
		// column to the model column.
		if (getSelectedRow() >= 0 && getSelectedColumn() > 0) {
			IAttribute attribute = (IAttribute) getValueAt(getSelectedRow(), getSelectedColumn());

			return attribute;
		} else
			return null;

	}

	/**
	 * 選択中の列、行に属性値を設定します
	 * 
	 * @param attribute
	 * @return 成功したらtrue
	 */
	public boolean setValueAtSelectedAttribute(IAttribute attribute) {
		int row = getSelectedRow();
		int col = getSelectedColumn();

		// col <= 0 rejects both no selection and the line column.
		if (col <= 0)
			return false;

		if (getTableModel().isCellEditable(row, col)) {
			setValueAt(attribute, row, col);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * セルの選択待ち時間を設けたListSelectionListenerを追加します
	 * 
	 * @param l
	 */
	public void addDelaySelectionListener(ListSelectionListener l) {
		changeListenerList.add(ListSelectionListener.class, l);
	}

	public void removeDelayListSelectionListener(ListSelectionListener l2) {
		changeListenerList.remove(ListSelectionListener.class, l2);
	}

	public void fireDelayListSelectionChanged(ListSelectionEvent e) {
		// Walks the class/listener pairs backwards, so the most recently added listener is told
		// first.
		Object[] listeners = changeListenerList.getListenerList();
		// リスナーのうち、 ListSelectionListener を実装したものに通知を行う
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ListSelectionListener.class) {
				((ListSelectionListener) listeners[i + 1]).valueChanged(e);
			}
		}
	}

	/**
	 * 0番号のカラムは移動させない
	 */
	public class DetailTableColumnModel extends DefaultTableColumnModel {

		/**
		 * コンストラクタ
		 */
		public DetailTableColumnModel() {
			super();
		}

		public void moveColumn(int columnIndex, int newIndex) {
			// Any move from or to index 0 is ignored, so the line-number column stays first when a
			// header is dragged.
			if (columnIndex == 0 || newIndex == 0) {
				return;
			} else {
				super.moveColumn(columnIndex, newIndex);
			}

		}

	}

}
