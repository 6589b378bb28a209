/*
 * Appends a new element to the end of the current card's root list and selects it, but only for
 * cards whose root is a Rules or an OmcDatas list. The constructor registers labels, a Ctrl+N
 * accelerator and an icon. canDo enables the action for those two root types. action first asks
 * the frame whether the selection may change, then sends both types through simpleAddtion, which
 * wraps the insertion in a CommandsImpl named after the action.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.omc;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.client.command.impl.InsertCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractOmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.omc.OmcDatas;
import jp.ne.melrodex.wedge.tool12.common.element.omc.Rules;

/**
 * H OMCヘッダアクションコマンド
 */
public class OmcHAddAction extends AbstractFrameAction {
	
	public OmcHAddAction() {
		super();
		putValue(Action.NAME, getResourceMessage("XamcFrameAddAction.001"));
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("XamcFrameAddAction.002"));
		putValue("BUTTON_TEXT", getResourceMessage("XamcFrameAddAction.003"));
		// Key
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_N, java.awt.Event.CTRL_MASK));
		putValue(Action.SMALL_ICON, StaticImage.getInstance().getFrameAddImage());
	}

	/**
	 * Returns false when the base check fails or no card is open, and otherwise true only for a
	 * Rules or OmcDatas root, so any other root, including null, disables the action.
	 */
	public boolean canDo() {
		if (!super.canDo()) {
			return false;
		}
		if (getCard() == null) {
			return false;
		}
		IElement tmp = getCard().getRootElement();
		if (tmp instanceof Rules) {
			return true;
		} else if (tmp instanceof OmcDatas) {
			return true;
		} else {
			return false;
		}
	}
	
	public void action(ActionEvent e) throws Exception {
		AbstractOmcFrame frame = (AbstractOmcFrame) getConsoleFrame();
		// Stops without adding anything when the frame reports that the card's selection may not
		// change.
		if (!frame.isSelectionChenge(getCard())) {
			return ;
		}
		// The cast assumes the root is a ListElement, and the else branch is reached only by list
		// roots other than Rules and OmcDatas.
		ListElement root = (ListElement) getCard().getRootElement();
		if (root instanceof Rules) {
			this.simpleAddtion();
		} else if (root instanceof OmcDatas) {
			this.simpleAddtion();
		} else {
			// 未実装画面のとき
			this.showUnderConstructionDialog(root);
		}
	}
	/**
	 * 簡単な追加処理
	 * @throws Exception
	 */
	private void simpleAddtion() throws Exception {
		CommandsImpl commands = new CommandsImpl(getValue(Action.NAME).toString(), this.getProgramManager(), null);
		ListElement root = (ListElement) getCard().getRootElement();
		// The current size is the append position: with 3 children the insert goes to index 3, and
		// root.get(3) below selects the new element.
		int index = root.size();
		InsertCommand command = new InsertCommand(index, root);
		commands.addCommand(command);
		commands.execute();
		// エレメントを選択する
		getCard().setSelectedElement(root.get(index));
	}
}
