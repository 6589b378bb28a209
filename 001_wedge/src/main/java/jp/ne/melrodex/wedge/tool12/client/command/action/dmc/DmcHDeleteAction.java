/*
 * Deletes the element selected in the card's tree after the user confirms with a yes/no dialog.
 * The element's type picks a RemoveBySelectId transaction, with SqlDlcp and IoDlcp sharing
 * RemoveDmcDlcpH. That transaction runs first. Only after it returns is the element given status
 * 1, the tree selection reset to row 0, the element detached from its parent list, and the card
 * reloaded. canDo enables the action for exactly the five types that action maps to a transaction.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.dmc;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.dmc.RemoveDmcDataH;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.dmc.RemoveDmcDlcpH;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.dmc.RemoveDmcRecordH;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.dmc.RemoveDmcTableH;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.DataH;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.IoDlcp;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.RecordH;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.SqlDlcp;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.TableH;

/**
 * XamCフレームから個別オブジェクトを削除する
 */
public class DmcHDeleteAction extends AbstractFrameAction {

	/**
	 * Constructor for DmcHDeleteAction.
	 */
	public DmcHDeleteAction() {
		super();
		putValue(Action.NAME, getResourceMessage("TCH0030"));
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("TC12DESC002"));
		putValue("BUTTON_TEXT", getResourceMessage("TCH0030"));
		putValue(Action.SMALL_ICON, StaticImage.getInstance().getFrameDeleteImage());
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool12.client.command.action.IActionCommand#action(java.awt.event.ActionEvent)
	 */
	public void action(ActionEvent e) throws Exception {
		int r = JOptionPane.showConfirmDialog(getConsoleFrame(), getResourceMessage("TCQ0015"), getResourceMessage("TCT0012"), JOptionPane.YES_NO_OPTION);
		// Any answer other than Yes, including closing the dialog, ends the action with nothing
		// removed.
		if (r!= JOptionPane.YES_OPTION) return;
		IElement delete = getCard().getPaneTree().getNowTreeElement();
		RemoveBySelectId action = null;
		// The element is read from the tree's current node, not from the card's selected element.
		if (delete instanceof DataH) {
			action = new RemoveDmcDataH();
		} else if (delete instanceof RecordH) {
			action = new RemoveDmcRecordH();
		} else if (delete instanceof TableH) {
			action = new RemoveDmcTableH();
		} else if (delete instanceof SqlDlcp) {
			action = new RemoveDmcDlcpH();
		} else if (delete instanceof IoDlcp) {
			action = new RemoveDmcDlcpH();
		} else {
			// The element is passed here, whereas DmcHAddAction passes a Class.
			showUnderConstructionDialog(delete);
			return;
		}
		action.setElement(delete);
		// If the transaction throws, the later steps are skipped, so the element stays in the tree
		// and the card is not reloaded.
		action.action(e);
		delete.setStatus(1);
		// The selection moves to the first row before the element is detached from its parent.
		getCard().getPaneTree().getTree().setSelectionRow(0);
		((ListElement) delete.getParent()).remove(delete);
		// The reload comes last, so the card redraws from the list after the removal.
		getCard().reload();
	}

	public boolean canDo() {
		if (!super.canDo()) return false;
		if (getCard() == null) return false;
		// Without a tree pane there is no current element to test, so the action stays disabled.
		if (getCard().getPaneTree() == null) return false;
		IElement elm = getCard().getPaneTree().getNowTreeElement();
		if (elm instanceof DataH) {
			return true;
		} else if (elm instanceof RecordH) {
			return true;
		} else if (elm instanceof TableH) {
			return true;
		} else if (elm instanceof SqlDlcp) {
			return true;
		} else if (elm instanceof IoDlcp) {
			return true;
		}
		return false;
	}

}
