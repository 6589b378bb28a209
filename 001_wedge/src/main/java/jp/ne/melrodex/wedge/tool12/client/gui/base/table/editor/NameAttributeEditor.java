/*
 * Combo-box editor for name master attributes. It lists a blank entry followed by the attribute's
 * value list and selects the current value, or the blank if there is none. The result is a new
 * name master attribute under the same master holding the chosen text.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;

import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.NameMasterAttribute;

/**
 * 名前マスタ属性のエディタ。選択肢から選んだ値の新しい属性を返す。
 */
public class NameAttributeEditor extends AbstractToolEditor {

	private static final long serialVersionUID = 1L;

	private JComboBox combo = new JComboBox();

	private String masterName = null;

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		NameMasterAttribute a = (NameMasterAttribute) value;
		// Kept so that getCellEditorValue can build the result under the same master after editing
		// ends.
		masterName = a.getMasterName();
		combo.removeAllItems();
		combo.addItem("");
		String[] values = a.getValueList();
		for (int i = 0; values != null && i < values.length; i++)
			combo.addItem(values[i]);
		combo.setSelectedItem(a.getValue() == null ? "" : a.getValue());
		return combo;
	}

	public Object getCellEditorValue() {
		IAttribute a = AttributeBuilder.getInstance().createNameMasterAttribute(masterName,
				(String) combo.getSelectedItem());
		return a;
	}
}
