/*
 * Table model showing each entry of a ListElement as a row. Column 0 holds the line number, and
 * column c shows the attribute named at policy index c - 1. An edit either replaces the attribute
 * directly or, when a parent card has a root card, runs as an UpdateCommand on that root card's
 * undo manager with before and after hooks. A null attribute or a null value is logged, not
 * thrown.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.impl.UpdateCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyListElement;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

public class DetailTableModel extends
		BaseTableModel<ViewPolicyListElement, ListElement> {

	public DetailTableModel() {
		
	}

	/**
	 * tableモデルからlistElementの行を取得します
	 */
	public IElement getRowElement(int row) {
		return getElement().get(row);
	}

	/**
	 * セルの属性値を更新します。カードがあればコマンドとして実行します
	 */
	public void setValueAt(Object value, int row, int column) {

		String key = getViewPolicy().getListAttribute(column - 1);
		// The edit replaces an existing attribute, so a missing key is logged as severe and
		// nothing changes.
		if (this.getElement().get(row).getAttribute(key) == null) {
			Log.log(Level.SEVERE, key + "のAttributeがNullのため処理ができませんでした。",
					new RuntimeException());
		} else if (value == null) {
			Log.log(Level.WARNING, key + " のAttributeにNullは設定できません。",
					new RuntimeException());
		} else { // valueはnullでないので、テーブル更新命令を行う

			// Without a root card there is no undo manager, so the old attribute is terminated and
			// the new one is stored directly.
			if (this.getParentCard() == null
					|| this.getParentCard().getRootCard() == null) {

				// 変更前と値が違っていたら変更点を反映させる
				if (!getElement().get(row).getAttribute(key).equals(
						(IAttribute) value)) {
					getRowElement(row).getAttribute(key).terminate();
					getRowElement(row).addAttribute(key, (IAttribute) value);
				}

			} else {
				// 変更前と値が違っていたら変更点を反映させる
				if (!getElement().get(row).getAttribute(key).equals(
						(IAttribute) value)) {

					// The label combines the list label, the 1-based row number and the column
					// name, so row 0 appears as (1).
					CommandsImpl commands = new CommandsImpl("[値更新]\t"
							+ getElement().getLabel() + " (" + (row + 1) + ")"
							+ " / " + getColumnName(column), getProgramManager(),
							getParentCard().getRootCard().getUndoManager());

					// UpdateCommand takes the attribute index (column - 1), not the model column.
					UpdateCommand update = new UpdateCommand(row, column - 1,
							key, (IAttribute) value, getElement().get(row));
					commands.addCommand(update);
					// The hooks run around execute, so listeners see the state both before and
					// after the change.
					fireCellUpdateBefore(commands, getElement(), key,
							(IAttribute) value, row, column);

					commands.execute();

					fireCellUpdateAfter(commands, getElement(), key, row,
							column);

				}
			}

		}
	}

	/**
	 * ０列目は行番号のため値を持たない
	 */
	public Object getValueAt(int row, int column) {
		if (getElement() == null || column == 0
				|| row >= getElement().size()) {
			return null;
		} else {
			IElement e = getRowElement(row);
			if (e == null) {
				// A null row or a terminated row yields a marker String, so renderers must accept
				// a String as well as an IAttribute.
				return "null!";
			} else
				return e.isTerminated() ? "termitaned!" : e
						.getAttribute(getViewPolicy().getListAttribute(
								column - 1));
		}
	}

	public MapList<IAttribute> getListAttribute() {
		return this.getElement().getAttributes();
	}

	public int getColumnCount() {

		// With no policy only the line column exists; otherwise e.g. 3 attributes give 4 columns.
		if (getViewPolicy() == null)
			return 1;
		else
			// ０列目は行番号があるので+1する
			return getViewPolicy().getListAttributeCount() + 1;
	}

	public int getRowCount() {
		if (getElement() == null)
			return 0;
		else
			return getElement().size();
	}

	public String getColumnName(int column) {
		if (column == 0)
			return StaticPolicy.getInstance().getDetailTableLineTitleName();
		else
			return getViewPolicy().getListAttributeViewName(column - 1);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The line column is never editable; other columns follow the policy's editable flag at
		// columnIndex - 1.
		if (columnIndex == 0)
			return false;
		else
			return getViewPolicy().getListAttributeIsEditable(columnIndex - 1);
	}

	/**
	 * ０列目を行ヘッダーとして使用するとき、ユーザー指定の列番号は１つづれる
	 */
	public void fireTableCellUpdated(int row, int column) {
		// Callers pass the attribute index; e.g. attribute 2 fires an update for model column 3.
		// Passing a model column instead would update the column to its right.
		super.fireTableCellUpdated(row, column + 1);
	}
}
