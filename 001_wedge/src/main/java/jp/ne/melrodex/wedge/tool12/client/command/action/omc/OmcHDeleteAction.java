/*
 * Deletes the element selected in the card's tree after a yes/no confirmation, for OmcData and
 * RuleH elements only. action hands the element to the matching removal transaction and marks it
 * with status 1. It then moves the tree selection to the first row, detaches the element from its
 * parent list and reloads the card. canDo enables the action only when the selected element is one
 * of those two types.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.omc;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.omc.RemoveOmcData;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.omc.RemoveRule;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.omc.OmcData;
import jp.ne.melrodex.wedge.tool12.common.element.omc.RuleH;

/**
 * OMC H 削除アクションコマンド
 */
public class OmcHDeleteAction extends AbstractFrameAction {
	public OmcHDeleteAction() {
		super();
		putValue(Action.NAME, getResourceMessage("TCH0030"));
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("TC12DESC002"));
		putValue("BUTTON_TEXT", getResourceMessage("TCH0030"));
		putValue(Action.SMALL_ICON, StaticImage.getInstance().getFrameDeleteImage());
	}
	
	public void action(ActionEvent e) throws Exception {
		// Option type 0 is YES_NO_OPTION and a return of 0 is YES_OPTION, so any answer other than
		// yes, including closing the dialog, cancels the delete.
		if (JOptionPane.showConfirmDialog(this.getConsoleFrame(), this
				.getResourceMessage("TCQ0015"), this
				.getResourceMessage("TCT0012"), 0) != 0) {
			return;
		}
		IElement tmp = getCard().getPaneTree().getNowTreeElement();
		if (tmp instanceof OmcData) {
			RemoveOmcData dialog = new RemoveOmcData();
			dialog.setElement(tmp);
			// The removal transaction runs before the in-memory model changes, so if it throws,
			// the element stays in its parent list.
			dialog.action(e);
		} else if (tmp instanceof RuleH) {
			RemoveRule dialog = new RemoveRule();
			dialog.setElement(tmp);
			dialog.action(e);
		} else {
			// 未実装画面のとき
			this.showUnderConstructionDialog(tmp);
			return ;
		}
		tmp.setStatus(1);
		// The selection moves to row 0 before removal, so the tree no longer selects the node
		// being detached; the following cast assumes the parent is a ListElement.
		getCard().getPaneTree().getTree().setSelectionRow(0);
		((ListElement) tmp.getParent()).remove(tmp);
		getCard().reload();
	}
	
	public boolean canDo() {
		if (!super.canDo()) {
			return false;
		}
		if (getCard() == null || getCard().getPaneTree() == null) {
			return false;
		}
		// Returns false for a null element, since neither instanceof test matches null.
		IElement tmp = getCard().getPaneTree().getNowTreeElement();
		if (tmp instanceof RuleH) {
			return true;
		} else if (tmp instanceof OmcData) {
			return true;
		} else {
			return false;
		}
	}
}
