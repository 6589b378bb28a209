/*
 * Appends a new element to the end of the current card's root list inside a CommandsImpl named
 * after the action, then selects it. canDo accepts any open card, so action casts whatever root
 * the card has to ListElement.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.pmc;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.client.command.impl.InsertCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractOmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * H PMCヘッダアクションコマンド
 */
public class PmcHAddAction extends AbstractFrameAction {
	
	public PmcHAddAction() {
		super();
		putValue(Action.NAME, getResourceMessage("XamcFrameAddAction.001"));
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("XamcFrameAddAction.002"));
		putValue("BUTTON_TEXT", getResourceMessage("XamcFrameAddAction.003"));
		// Key
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_N, java.awt.Event.CTRL_MASK));
		putValue(Action.SMALL_ICON, StaticImage.getInstance().getFrameAddImage());
	}

	public void action(ActionEvent e) throws Exception {
		AbstractOmcFrame frame = (AbstractOmcFrame) getConsoleFrame();
		// Returns without adding anything when the frame refuses the selection change.
		if (!frame.isSelectionChenge(getCard())) {
			return ;
		}
		// add
		CommandsImpl commands = new CommandsImpl(getValue(Action.NAME).toString(), this.getProgramManager(), null);
		ListElement root = (ListElement) getCard().getRootElement();
		// The current size is the append position: an empty root receives the element at index 0,
		// which root.get(0) then selects.
		int index = root.size();
		InsertCommand command = new InsertCommand(index, root);
		commands.addCommand(command);
		commands.execute();
		// エレメントを選択する
		getCard().setSelectedElement(root.get(index));
	}
	
	public boolean canDo() {
		if (!super.canDo()) {
			return false;
		}
		if (getCard() == null) {
			return false;
		}
		return true;
	}
}
