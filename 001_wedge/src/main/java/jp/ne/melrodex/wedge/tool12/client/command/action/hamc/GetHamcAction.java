/*
 * Fetches one Hamc through the GetHamc transaction into the element set by setRootElement, using
 * the key set by setFilterKey. It then gives the root status 2 and refreshes the task panel of
 * that root's card with its error list. Both setters must be called before action, and the root
 * must be a Hamc for the cast in action.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.hamc;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc.GetHamc;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;

/**
 * HAMCを集合AMCリストから取得する 
 */
public class GetHamcAction extends AbstractActionCommand {

	/** ID */
	private String id = null;
	
	/** 対象エレメント */
	private IRootElement root = null;
	
	/**
	 * コンストラクタ
	 * @param pm
	 */
	public GetHamcAction(IProgramManager pm) {
		super(pm);
		putValue(Action.NAME, getResourceMessage("GetDetailAction.001"));
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("GetDetailAction.002"));
	}
	
	/**
	 * 取得IDを設定する
	 * @param string
	 */
	public void setFilterKey(String string) {
		// This key is passed unchanged to GetHamc.setFilterKey during action.
		id = string;
	}

	/**
	 * 転送先エレメントを設定する
	 * @param element
	 */
	public void setRootElement(IRootElement element) {
		root = element;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool12.client.command.action.IActionCommand#action(ActionEvent)
	 */
	public void action(ActionEvent e) throws Exception {
		// 画面のエラーをクリアする
		root.getErrorList().clear();
		// The error list is cleared just before this, so the task panel refresh shows only errors
		// gathered from this fetch onward.
		GetHamc get = new GetHamc();
		get.setElement((Hamc) root);
		get.setFilterKey(id);
		get.action(e);
		// Status 2 is set only when the transaction returns without throwing. The card lookup
		// below expects a RootCard for this root.
		root.setStatus(2);
		((RootCard) getConsoleFrame().getConsoleCard().getChildCard(root)).getTaskPanel().refresh(root.getErrorList());
	}

}
