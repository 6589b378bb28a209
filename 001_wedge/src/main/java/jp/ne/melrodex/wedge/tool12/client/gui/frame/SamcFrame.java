/*
 * Opens a ServerSub from the list as a card in the main frame. Unless its status is already 2, it
 * starts a GetServerSubAction for this server. A Swing timer then polls every 200 ms until the
 * server reaches status 2 or is terminated, and only a live server is handed to the card.
 * Exceptions inside the try are logged as warnings.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import jp.ne.melrodex.wedge.tool12.client.command.action.samc.GetServerSubAction;
import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;

/**
 * SAMC(サーバーサブ)のコンソールのメインフレーム。
 */
public class SamcFrame extends AbstractAmcFrame {

	private static final long serialVersionUID = 1L;

	public SamcFrame(IProgramManager pm) {
		super(pm);
	}

	/**
	 * 一覧のサーバーサブを開き、詳細を読み込みます。読み込み済みなら開くだけです。
	 */
	public void getDetailInfo(IElement e) {
		// These are final because the anonymous timer listener reads them.
		final ServerSub server = (ServerSub) e;
		try {
			final CardImpl card = addFrame(server);
			if (server.getStatus() == 2)
				return;
			GetServerSubAction action = new GetServerSubAction(getProgramManager());
			action.setServerSub(server);
			action.setServerSubId(server.getId().getValue());
			action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "GET"));
			// 読み込みは別スレッドで進むので、読み終わったらツリーを描き直す
			final Timer timer = new Timer(200, null);
			timer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// The timer repeats at each tick until one of these holds, and then stops
					// itself.
					if (server.getStatus() == 2 || server.isTerminated()) {
						timer.stop();
						// A server that was terminated while it loaded is never set on the card.
						if (!server.isTerminated())
							card.setElement(server);
					}
				}
			});
			timer.start();
		} catch (Exception ex) {
			jp.ne.melrodex.wedge.tool12.common.log.Log.log(java.util.logging.Level.WARNING, ex);
		}
	}
}
