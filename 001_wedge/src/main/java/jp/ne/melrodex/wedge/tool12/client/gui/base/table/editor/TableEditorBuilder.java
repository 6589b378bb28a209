/*
 * Chooses a cell editor from the runtime type of a cell value. It checks for a name master
 * attribute, then an item reference, then an executable reference, then other simple attributes,
 * and returns null for anything else. Every editor it makes is given the program manager and the
 * table. The nested text editor edits a simple attribute's string and builds a new attribute of
 * the same class from the typed text.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor.camc.ItemRefEditor;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AbstractExecutableRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.Id;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ItemRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.NameMasterAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;

/**
 * セルの値(属性)の種類に合ったセルエディタを作る。
 * <ul>
 * <li>名前マスタ属性: 選択肢のコンボボックス</li>
 * <li>アイテム参照: ItemRefEditor、ルール・取引の参照: 候補がルールと取引の ItemRefEditor</li>
 * <li>その他の単純属性(IDを除く): テキスト</li>
 * </ul>
 * それ以外は編集できない(null)。
 */
public class TableEditorBuilder {

	private TableEditorBuilder() {
	}

	public static TableCellEditor createEditor(Object value, IProgramManager pm, DetailTable table) {
		AbstractToolEditor editor = null;
		// If a reference or name master type also extends SimpleAttribute, the earlier checks win.
		// Id values get no editor, so they stay read-only.
		if (value instanceof NameMasterAttribute)
			editor = new NameAttributeEditor();
		else if (value instanceof ItemRef)
			editor = new ItemRefEditor();
		else if (value instanceof AbstractExecutableRef)
			editor = new ItemRefEditor(new String[] { "RULES", "TRANS" });
		else if (value instanceof SimpleAttribute && !(value instanceof Id))
			editor = new TextEditor();
		if (editor != null) {
			editor.setProgramManager(pm);
			editor.setTable(table);
		}
		return editor;
	}

	/**
	 * 単純属性のテキストエディタ。同じクラスの新しい属性を返す。
	 */
	private static class TextEditor extends AbstractToolEditor {

		private static final long serialVersionUID = 1L;

		private JTextField field = new JTextField();

		private Class attributeClass = SimpleAttribute.class;

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
				int row, int column) {
			// Kept so the result has the same concrete class as the edited value.
			attributeClass = value.getClass();
			String v = ((SimpleAttribute) value).getValue();
			// A null string is shown as empty text, so saving without typing builds the attribute
			// from an empty string.
			field.setText(v == null ? "" : v);
			return field;
		}

		public Object getCellEditorValue() {
			return AttributeBuilder.getInstance().createAttribute(attributeClass, field.getText());
		}
	}
}
