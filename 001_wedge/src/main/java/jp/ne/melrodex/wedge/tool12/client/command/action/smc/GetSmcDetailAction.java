/*
 * Fetches full detail for one SMC element, set beforehand through setElement, while a progress
 * window is shown. It runs a GetSmc transaction filtered by the element's id, then marks the
 * element as synced and refreshes its card's task panel with the element's error list.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.smc;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.smc.GetSmc;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;

/**
 * トリガ定義詳細情報取得。
 * 
 * 
 */
public class GetSmcDetailAction extends AbstractActionCommand {

	public GetSmcDetailAction() {
		super();
		putValue(NAME, getResourceMessage("GetDetailAction.001"));
		putValue(SHORT_DESCRIPTION, getResourceMessage("GetDetailAction.002"));
		putValue(SMALL_ICON, StaticImage.getInstance().getListReadImage());
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R
				, ActionEvent.CTRL_MASK));
	}

	/**
	 * Must be set before action runs, because action uses it with no null check.
	 */
	private Smc element = null;
	public void setElement(Smc element) {
		this.element = element;
	}

	public void action(ActionEvent e) throws Exception {
		showProgressWindow();
		Smc smc = element;
		// Clears the errors left by an earlier run before this fetch.
		smc.getErrorList().clear();
		setProgressStatus("サーバ情報取得");
		GetSmc detail = new GetSmc();
		detail.setSmc(smc);
		detail.setFilterKey(smc.getId().getValue());
		detail.action(e);
		// Sets status 2 here, while the list actions set status 1 on every element they load.
		smc.setStatus(2);
		smc.putValue("KEY_REPOSITORY_SYNC", new Boolean(true));
		setProgressStatus("表示画面作成");
		((RootCard)getConsoleFrame().getConsoleCard().getChildCard(element))
			.getTaskPanel().refresh(smc.getErrorList());
		closeProcessWindow();
	}
}
