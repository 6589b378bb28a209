/*
 * Rereads every tab's header list through OmcProgramManager.readHeaders. The constructor sets the
 * action's name, tooltip, list icon and Ctrl+R key.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.omc;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.OmcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;

/**
 * リポジトリ一覧読み込み (OMC/PMC/DMC/HTML登録): every tab's header list from the repository.
 */
public class OmcGetListAction extends AbstractActionCommand {

	public OmcGetListAction() {
		putValue(NAME, getResourceMessage("GetListAction.001"));
		putValue(SHORT_DESCRIPTION, getResourceMessage("GetListAction.002"));
		putValue(SMALL_ICON, StaticImage.getInstance().getListReadImage());
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));
	}

	public void action(ActionEvent e) throws Exception {
		// When the console frame's isRepositoryAllRefresh check returns false, nothing is read and
		// the current lists are left as they are.
		if (!getConsoleFrame().isRepositoryAllRefresh()) {
			return;
		}
		((OmcProgramManager) getProgramManager()).readHeaders();
	}
}
