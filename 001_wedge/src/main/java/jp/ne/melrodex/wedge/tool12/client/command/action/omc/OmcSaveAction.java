/*
 * Saves the header lists of the OMC console's tabs and then rereads them, both through
 * OmcProgramManager. The constructor sets the name, tooltip, button text, Ctrl+S key and save
 * icon.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.omc;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.OmcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;

/**
 * 保存 (OMC/PMC/DMC/HTML登録): saves the tabs' headers to the repository and reads them again
 * (new headers get the IDs the repository gave).
 */
public class OmcSaveAction extends AbstractFrameAction {

	private static final long serialVersionUID = 1L;

	public OmcSaveAction() {
		super();
		putValue(Action.NAME, getResourceMessage("TCH0029"));
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("TC12DESC003"));
		// The button text is the same resource message as the action name.
		putValue("BUTTON_TEXT", getValue(Action.NAME));
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
		putValue(Action.SMALL_ICON, StaticImage.getInstance().getSaveImage());
	}

	public void action(ActionEvent event) throws Exception {
		OmcProgramManager pm = (OmcProgramManager) getProgramManager();
		// If saving throws, readHeaders is never reached and the tabs are not reread.
		pm.saveHeaders();
		pm.readHeaders();
	}
}
