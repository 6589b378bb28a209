/*
 * Opens a Hamc element from the list as a card in the main frame. Unless the element's status is
 * already 2, it fetches the details with a GetHamcAction that is rooted and filtered on this
 * element, then hands the element to the card. Any exception inside the try is logged as a warning
 * and is not thrown.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.frame;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool12.client.command.action.hamc.GetHamcAction;
import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * HAMC(HTMLアプリケーション)のコンソールのメインフレーム。
 */
public class HamcFrame extends AbstractAmcFrame {

	private static final long serialVersionUID = 1L;

	public HamcFrame(IProgramManager pm) {
		super(pm);
	}

	/**
	 * 一覧の HTML アプリケーションを開き、詳細を読み込みます。読み込み済みなら開くだけです。
	 */
	public void getDetailInfo(IElement e) {
		// The cast sits outside the try, so passing any element that is not a Hamc throws
		// ClassCastException straight to the caller.
		Hamc hamc = (Hamc) e;
		try {
			CardImpl card = addFrame(hamc);
			if (hamc.getStatus() == 2)
				return;
			GetHamcAction action = new GetHamcAction(getProgramManager());
			action.setRootElement(hamc);
			action.setFilterKey(hamc.getId().getValue());
			action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "GET"));
			// This runs as soon as actionPerformed returns and does not wait for the status to
			// change, unlike the polling in SamcFrame.
			card.setElement(hamc);
		} catch (Exception ex) {
			jp.ne.melrodex.wedge.tool12.common.log.Log.log(java.util.logging.Level.WARNING, ex);
		}
	}
}
