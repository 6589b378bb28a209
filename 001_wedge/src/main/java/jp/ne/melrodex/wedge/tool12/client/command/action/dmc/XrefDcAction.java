/*
 * Opens an XrefDcDialog in single-selection mode, filtered by the id value of the element selected
 * in the table. It uses the dialog-driven flow of AbstractTableAddFromDialog. The selected,
 * attribute-replacement and update-key hooks are empty or return null here. canDo requires the
 * checks in superCanDo plus a selected table row.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.dmc;

import javax.swing.Action;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractTableAddFromDialog;
import jp.ne.melrodex.wedge.tool12.client.command.action.dialog.IListElementDialog;
import jp.ne.melrodex.wedge.tool12.client.command.action.dialog.XrefDcDialog;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * 他AMCを参照しているAMCを表示する。
 */
public class XrefDcAction extends AbstractTableAddFromDialog {

	/**
	 * Constructor for XrefDcAction.
	 */
	public XrefDcAction() {
		super();
		putValue(Action.NAME, getResourceMessage("omc.XrefBRule.001"));
		putValue("BUTTON_TEXT", getResourceMessage("omc.XrefBRule.002"));
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("omc.XrefBRule.003"));
	}

	protected IListElementDialog getDialog() {
		// This needs a selected element; canDo returns false while getSelectedRow is -1.
		String cname = getTable().getSelectedElement().getId().getValue();
		XrefDcDialog dialogX = new XrefDcDialog();
		dialogX.setFilterKey(cname); 
		dialogX.setSingleSelection(true);
		return dialogX;
	}

	/**
	 * Left empty, so the chosen entry gets no handling here.
	 */
	protected void selected(ListElement point) {
	}

	protected IAttribute[] getRepalceAttribute(IElement target) {
		return null;
	}

	protected String[] getUpdateAttributeKeys() {
		return null;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool12.client.command.action.IActionCommand#canDo()
	 */
	public boolean canDo() {
		if (superCanDo()) {
			// getSelectedRow returns -1 when no row is selected, so the action is enabled from row
			// 0 upward.
			if (getTable().getSelectedRow() >= 0) {
				return true;
			}
			return false;
		}
		return false;
	}

	public boolean superCanDo() {
		// The comparison is by reference against Boolean.FALSE, so a missing (null) value leaves
		// the action enabled.
		if (getValue("BUTTON_ENABLE") == Boolean.FALSE) {
			return false;
		}
		if (getProgramManager() == null) {
			return false;
		}
		if (getProgramManager().getMainFrame() == null) {
			return false;
		}
		// 読み取り専用ならfalse
		if (getCard() != null && getCard().isReadOnly()) {
			return false;
		}
		// The action is enabled only once the table and its model both exist.
		if (getTable() != null && getTable().getTableModel() != null) {
			return true;
		}
		return false;
	}
}
