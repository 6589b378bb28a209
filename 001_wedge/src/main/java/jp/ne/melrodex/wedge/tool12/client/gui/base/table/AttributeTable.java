/*
 * Table that shows the attributes of a document's root element through an AttributeTableModel,
 * which gets the same program manager, card and view policy. The constructor creates an optional
 * editor for each row from the policy's attribute editor classes. Editing then uses that row's
 * editor if there is one, otherwise asks TableEditorBuilder for an editor that fits the cell
 * value, and otherwise falls back to JTable's default.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import javax.swing.table.TableCellEditor;

import jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor.AbstractToolEditor;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor.TableEditorBuilder;
import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * 文書(ルート要素)の属性を表示・編集するテーブル。表示方針のエディタ(attributeEditor)が
 * あればその行に使い、無ければ値の種類に合ったエディタを使う。
 */
public class AttributeTable extends BaseTable<IElement, ViewPolicy, AttributeTableModel> {

	private static final long serialVersionUID = 1L;

	private final AttributeTableModel model = new AttributeTableModel();

	private TableCellEditor[] editors = new TableCellEditor[0];

	public AttributeTable(ViewPolicy policy, IProgramManager pm, CardImpl card) {
		setProgramManager(pm);
		setParentCard(card);
		model.setViewPolicy(policy);
		model.setProgramManager(pm);
		model.setParentCard(card);
		setModel(model);
		Class[] classes = policy.getAttributeEditor();
		// A null class array gives no row editors. A null entry, or a class that fails to
		// instantiate (the failure is printed), leaves that row to the value-based choice.
		editors = new TableCellEditor[classes == null ? 0 : classes.length];
		for (int i = 0; i < editors.length; i++) {
			try {
				if (classes[i] != null) {
					editors[i] = (TableCellEditor) classes[i].newInstance();
					((AbstractToolEditor) editors[i]).setProgramManager(pm);
					((AbstractToolEditor) editors[i]).setTable(this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setElement(IElement element) {
		super.setElement(element);
		// The model needs the element as well, and the full data change refreshes both the row
		// count and the values.
		model.setElement(element);
		model.fireTableDataChanged();
	}

	public TableCellEditor getCellEditor(int row, int column) {
		if (row < editors.length && editors[row] != null)
			return editors[row];
		// No table is passed here, so an editor built for this table has a null table.
		TableCellEditor editor = TableEditorBuilder.createEditor(getValueAt(row, column), getProgramManager(), null);
		return editor != null ? editor : super.getCellEditor(row, column);
	}

	public AttributeTableModel getTableModel() {
		return model;
	}

	public ViewPolicy getViewPolicy() {
		return model.getViewPolicy();
	}
}
