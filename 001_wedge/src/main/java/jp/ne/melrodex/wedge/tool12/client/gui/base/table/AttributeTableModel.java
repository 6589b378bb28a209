/*
 * Two-column model over one element's attributes. Column 0 holds each policy attribute's display
 * name and column 1 holds the element's attribute under that policy key. Only column 1, in rows
 * the policy marks editable, can be edited. Each edit runs as an undoable command batch, and cell
 * listeners are told before and after it runs.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.impl.UpdateCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * 文書(ルート要素)の属性のテーブルモデル。表示方針の属性(attribute)ごとに1行、名称と値の2列。
 */
public class AttributeTableModel extends BaseTableModel<ViewPolicy, IElement> {

	private static final long serialVersionUID = 1L;

	public int getRowCount() {
		// With no policy or no element the table has no rows, so JTable asks for no cells.
		return getViewPolicy() == null || getElement() == null ? 0 : getViewPolicy().getAttribute().length;
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int column) {
		return "";
	}

	public Object getValueAt(int row, int column) {
		if (column == 0)
			return getViewPolicy().getAttributeViewName(row);
		return getElement().getAttribute(getViewPolicy().getAttributeName(row));
	}

	public boolean isCellEditable(int row, int column) {
		return column == 1 && getViewPolicy().getAttributeIsEditable(row);
	}

	/**
	 * 属性を更新します。文書の取り消しのコマンドとして、リスナーに通知して実行します。
	 */
	public void setValueAt(Object value, int row, int column) {
		String key = getViewPolicy().getAttributeName(row);
		// A null value, or one equal to the current attribute, changes nothing and records no undo
		// step.
		if (value == null || value.equals(getElement().getAttribute(key)))
			return;
		CommandsImpl commands = new CommandsImpl("[値更新]\t" + getElement().getPhysicalName().getValue() + " / "
				+ getViewPolicy().getAttributeViewName(row), getProgramManager(),
				getParentCard().getRootCard().getUndoManager());
		commands.addCommand(new UpdateCommand(key, (IAttribute) value, getElement()));
		// Listeners are called before execute so they can add their own commands to the same
		// batch.
		fireCellUpdateBefore(commands, getElement(), key, (IAttribute) value, row, column);
		commands.execute();
		fireCellUpdateAfter(commands, getElement(), key, row, column);
	}
}
