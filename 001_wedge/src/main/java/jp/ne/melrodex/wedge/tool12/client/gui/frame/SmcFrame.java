/*
 * Opens an Smc element from the list as a card in the main frame. Unless its status is already 2,
 * it runs a GetSmcDetailAction on the element, then sets the element on the card. Exceptions
 * inside the try are logged as warnings.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.frame;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool12.client.command.action.smc.GetSmcDetailAction;
import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;

/**
 * SMC(バッチ)のコンソールのメインフレーム。
 */
public class SmcFrame extends AbstractAmcFrame {

	private static final long serialVersionUID = 1L;

	public SmcFrame(IProgramManager pm) {
		super(pm);
	}

	/**
	 * 一覧のバッチを開き、詳細を読み込みます。読み込み済みなら開くだけです。
	 */
	public void getDetailInfo(IElement e) {
		Smc smc = (Smc) e;
		try {
			CardImpl card = addFrame(smc);
			if (smc.getStatus() == 2)
				return;
			// Unlike the actions in the other frames, this one is built without arguments, so the
			// program manager and the element must be set before actionPerformed runs.
			GetSmcDetailAction action = new GetSmcDetailAction();
			action.setProgramManager(getProgramManager());
			action.setElement(smc);
			action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "GET"));
			card.setElement(smc);
		} catch (Exception ex) {
			jp.ne.melrodex.wedge.tool12.common.log.Log.log(java.util.logging.Level.WARNING, ex);
		}
	}
}
