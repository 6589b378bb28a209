/*
 * Adds a new frame to the end of the program manager's model root and opens it for editing. The
 * constructor sets the Swing action properties: name, tooltip, button text, a Ctrl+N shortcut and
 * an icon. In action, an InsertCommand at index root.size() is wrapped in a CommandsImpl and
 * executed. The element now last in the root is then handed to the main frame's addFrame. The card
 * that addFrame returns is switched to editing on the event queue.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.impl.InsertCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractAmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

public class XamcFrameAddAction extends AbstractTableAction<DetailTable> {

	/**
	 *  コンストラクタ
	 */
	public XamcFrameAddAction() {
		putValue(NAME, getResourceMessage("XamcFrameAddAction.001"));
		putValue(SHORT_DESCRIPTION, getResourceMessage("XamcFrameAddAction.002"));
		putValue("BUTTON_TEXT", getResourceMessage("XamcFrameAddAction.003"));
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		putValue(SMALL_ICON, StaticImage.getInstance().getFrameAddImage());
	}

	/**
	 * @param e ActionEvent
	 * @throws Exception 例外発生
	 */
	@Override
	public void action(ActionEvent e) throws Exception {
		// The composite command is labelled with this action's NAME, so its label matches the menu
		// text.
		CommandsImpl command = new CommandsImpl(
				getValue(NAME).toString(), getProgramManager(), null);
		ListElement root = (ListElement) getProgramManager().getModelRoot();
		// Index root.size() places the new element after every existing one; with 3 frames it goes
		// to index 3.
		InsertCommand insert = new InsertCommand(root.size(), root);
		command.addCommand(insert);
		command.execute();

		// This relies on execute having grown the root by one: 3 frames before gives size 4, and
		// get(3) is the new frame.
		IElement frameElement = root.get(root.size() - 1);
		final CardImpl panel = ((AbstractAmcFrame) getProgramManager().getMainFrame())
				.addFrame((IRootElement) frameElement);

		// setEditing is queued to run after the current event finishes, and only a RootCard is
		// switched; other card types are left as they are.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (panel instanceof RootCard) {
					((RootCard) panel).setEditing(true);
				}
			}
		});

	}

}
