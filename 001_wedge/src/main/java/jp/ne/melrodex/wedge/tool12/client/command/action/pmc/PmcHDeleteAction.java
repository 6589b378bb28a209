/*
 * Deletes the element selected in the card's tree after a yes/no confirmation. action picks a
 * RemoveBySelectId subclass by the element's type: UserClassH, User, DesktopH, MenuH or ToolbarH.
 * It runs that transaction and marks the element with status 1. It then resets the tree selection
 * to row 0, detaches the element from its parent list and reloads the card. canDo enables the
 * action for any selected element that is not itself a ListElement.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.pmc;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.RemoveBySelectId;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.pmc.RemoveDesktop;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.pmc.RemoveMenu;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.pmc.RemoveToolbar;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.pmc.RemoveUser;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.pmc.RemoveUserClass;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.DesktopH;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.MenuH;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.ToolbarH;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.User;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.UserClassH;

/**
 * PMC H 削除アクションコマンド
 */
public class PmcHDeleteAction extends AbstractFrameAction {

	public PmcHDeleteAction() {
		super();
		putValue(Action.NAME, getResourceMessage("TCH0030")); 
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("TC12DESC002")); 
		putValue("BUTTON_TEXT", getResourceMessage("TCH0030"));
		putValue(Action.SMALL_ICON, StaticImage.getInstance().getFrameDeleteImage());
	}

	public void action(ActionEvent e) throws Exception {
		// Option type 0 is YES_NO_OPTION, so every result except YES_OPTION (0) returns without
		// deleting.
		if (JOptionPane.showConfirmDialog(this.getConsoleFrame(), this
				.getResourceMessage("TCQ0015"), this
				.getResourceMessage("TCT0012"), 0) != 0) {
			return;
		}
		IElement element = getCard().getPaneTree().getNowTreeElement();
		// dialog stays null only on the else branch, and that branch returns, so dialog is set
		// whenever setElement is reached.
		RemoveBySelectId dialog = null;
		if (element instanceof UserClassH) {
			dialog = new RemoveUserClass();
		} else 	if (element instanceof User) {
			dialog = new RemoveUser();
		} else if (element instanceof DesktopH) {
			dialog = new RemoveDesktop();
		} else if (element instanceof MenuH) {
			dialog = new RemoveMenu();
		} else if (element instanceof ToolbarH) {
			dialog = new RemoveToolbar();
		} else {
			// 未実装画面のとき
			this.showUnderConstructionDialog(element);
			return ;
		}
		dialog.setElement(element);
		// The transaction runs before the model is touched, so an exception here leaves the
		// element in its parent list.
		dialog.action(e);
		element.setStatus(1);
		getCard().getPaneTree().getTree().setSelectionRow(0);
		((ListElement) element.getParent()).remove(element);
		getCard().reload();
	}

	public boolean canDo() {
		if (!super.canDo()) {
			return false;
		}
		if (getCard() == null || getCard().getPaneTree() == null) {
			return false;
		}
		IElement element = getCard().getPaneTree().getNowTreeElement();
		if (element == null) {
			return false;
		}
		// List nodes return false, so only non-list elements reach the type dispatch in action; a
		// non-list type outside the five handled ones still enables the action and then gets the
		// under-construction dialog.
		if (element instanceof ListElement) {
			return false;
		}
		return true;
	}
}
