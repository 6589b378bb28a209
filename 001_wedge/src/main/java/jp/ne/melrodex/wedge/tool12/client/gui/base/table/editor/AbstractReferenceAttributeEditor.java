/*
 * Combo-box editor for reference attributes. A subclass supplies the candidate elements from the
 * edited element's document root. Each edit rebuilds the list with a blank first entry meaning no
 * reference, and selects the candidate that is the current target. The result is a new attribute
 * of the edited value's class that points at the chosen element.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * 参照属性のセルエディタ。参照先の候補をコンボボックスで選ばせ、選んだ要素を値とする
 * 同じクラスの新しい参照属性を返す。先頭の空欄は参照なし。
 */
public abstract class AbstractReferenceAttributeEditor extends AbstractToolEditor {

	private static final long serialVersionUID = 1L;

	private JComboBox combo = new JComboBox();

	private transient List<IElement> candidates = new ArrayList<IElement>();

	private Class attributeClass = null;

	/**
	 * 参照先の候補。
	 * @param root 編集する要素の文書のルート要素
	 */
	protected abstract List<IElement> getCandidates(IRootElement root);

	/**
	 * 編集する要素の文書のルート要素。
	 */
	public IRootElement getRootElement(IElement element) {
		return element == null ? null : element.getRootElement();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		IElement edited = null;
		// The edited row's element is found only when the table's model is a DetailTableModel.
		// Otherwise the root is null, and the subclass is asked for candidates with null.
		if (getTable() != null && getTable().getModel() instanceof jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTableModel)
			edited = ((jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTableModel) getTable().getModel()).getRowElement(row);
		attributeClass = value instanceof IAttribute ? value.getClass() : null;
		Object current = value instanceof IAttribute ? ((IAttribute) value).getValue() : null;
		candidates = new ArrayList<IElement>();
		// Slot 0 holds null so that each combo index matches the same candidate index.
		candidates.add(null);
		candidates.addAll(getCandidates(getRootElement(edited)));
		combo.removeAllItems();
		int selected = 0;
		for (int i = 0; i < candidates.size(); i++) {
			IElement e = candidates.get(i);
			combo.addItem(e == null ? "" : StaticPolicy.getViewString(e));
			// Candidates are matched by identity; if none matches, the blank entry stays selected.
			if (e != null && e == current)
				selected = i;
		}
		combo.setSelectedIndex(selected);
		return combo;
	}

	public Object getCellEditorValue() {
		int i = combo.getSelectedIndex();
		// A negative index, meaning nothing is selected, also gives a null reference.
		IElement e = i < 0 ? null : candidates.get(i);
		return AttributeBuilder.getInstance().createAttribute(attributeClass, e);
	}
}
