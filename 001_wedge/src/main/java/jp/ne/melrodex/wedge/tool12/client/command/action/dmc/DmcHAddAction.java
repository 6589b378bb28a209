/*
 * Appends a new entry to the list that is the current card's root element, then selects it. action
 * first asks the frame whether the card's selection may change. It sends Datas, Records and Tables
 * roots to simpleAddtion and shows the under-construction dialog for any other root. The insert
 * runs as a single InsertCommand inside a CommandsImpl named after this action. canDo turns the
 * action off when the root is an SqlDlcps or an IoDlcps.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.dmc;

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
import jp.ne.melrodex.wedge.tool12.common.element.dmc.Datas;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.IoDlcps;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.Records;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.SqlDlcps;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.Tables;

/**
 * XamCフレームにレコード等の項目を追加する
 */
public class DmcHAddAction extends AbstractFrameAction {

	/**
	 * Constructor for DmcHAddAction.
	 */
	public DmcHAddAction() {
		super();
		putValue(Action.NAME, getResourceMessage("XamcFrameAddAction.001"));
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("XamcFrameAddAction.002"));
		putValue("BUTTON_TEXT", getResourceMessage("XamcFrameAddAction.003"));
		// Bound to Ctrl+N.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		putValue(Action.SMALL_ICON, StaticImage.getInstance().getFrameAddImage());
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool12.client.command.action.IActionCommand#action(java.awt.event.ActionEvent)
	 */
	public void action(ActionEvent e) throws Exception {
		// Nothing is added when the frame reports through isSelectionChenge that this card's
		// selection may not change.
		if (!((AbstractOmcFrame) getConsoleFrame()).isSelectionChenge(getCard())) return;
		IElement elm = getCard().getRootElement();
		if (elm instanceof Datas) {
			simpleAddtion();
		} else if (elm instanceof Records) {
			simpleAddtion();
		} else if (elm instanceof Tables) {
			simpleAddtion();
		} else {
			// Reached for any root besides the three list types above, including null-free roots
			// that canDo still allows.
			showUnderConstructionDialog(elm.getClass());
		}
	}

	/**
	 * リストにそのまま追加できるもの
	 */
	private void simpleAddtion() throws Exception {
		// The command batch takes the action's display name, so that name comes from the resource
		// message set in the constructor.
		CommandsImpl ac = new CommandsImpl(getValue(Action.NAME).toString(), getProgramManager(), null);
		// The cast holds because action only calls this method for Datas, Records and Tables
		// roots.
		ListElement list = (ListElement) getCard().getRootElement();
		// The index is the size before the insert, so the new entry lands at the end. For a list
		// of 3 items, InsertCommand inserts at 3 and list.get(3) then returns the new entry.
		int index = list.size();
		InsertCommand elm = new InsertCommand(index, list);
		ac.addCommand(elm);
		ac.execute();
		// This works only because execute has already run the InsertCommand; before that, index
		// would be out of range.
		getCard().setSelectedElement(list.get(index));
	}
	
	public boolean canDo() {
		if (!super.canDo()) return false;
		if (getCard() == null) return false;
		IElement rootElement = getCard().getRootElement();
		// SqlDlcps and IoDlcps roots are excluded here even though action would otherwise route
		// them to the under-construction dialog.
		if (rootElement instanceof SqlDlcps) {
			return false;
		}
		if (rootElement instanceof IoDlcps) {
			return false;
		}
		return true;
	}

}
