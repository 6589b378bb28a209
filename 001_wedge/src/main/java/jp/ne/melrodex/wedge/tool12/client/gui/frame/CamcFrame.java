/*
 * Main frame of the CAMC console. Opening a frame from the list first adds its card. If the
 * frame's details are not loaded (status other than 2), it starts GetFrameAction and polls with a
 * Swing timer until the frame is loaded or terminated. It then puts the loaded frame into the
 * card.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import jp.ne.melrodex.wedge.tool12.client.command.action.camc.imp.GetFrameAction;
import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * CAMC(クライアント画面)のコンソールのメインフレーム。
 */
public class CamcFrame extends AbstractAmcFrame {

	private static final long serialVersionUID = 1L;

	public CamcFrame(IProgramManager pm) {
		super(pm);
	}

	/**
	 * 一覧のフレームを開き、詳細(フレーム全体)を読み込みます。読み込み済みなら開くだけです。
	 */
	public void getDetailInfo(IElement e) {
		// The element must be a Frame; any other type throws ClassCastException here, before the
		// try block.
		final Frame frame = (Frame) e;
		try {
			final CardImpl card = addFrame(frame);
			// Status 2 means the details are loaded, the same test that ends the polling below, so
			// the card is only shown.
			if (frame.getStatus() == 2)
				return;
			GetFrameAction action = new GetFrameAction(getProgramManager());
			action.setFrame(frame);
			action.setFrameId(frame.getId().getValue());
			action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "GET"));
			// 読み込みは別スレッドで進むので、読み終わったらツリーを描き直す
			final Timer timer = new Timer(200, null);
			timer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// Runs every 200 ms on the event thread, and the timer stops itself once the
					// frame reaches status 2 or is terminated.
					if (frame.getStatus() == 2 || frame.isTerminated()) {
						timer.stop();
						// A terminated frame only stops the timer and leaves the card as it was.
						if (!frame.isTerminated())
							card.setElement(frame);
					}
				}
			});
			timer.start();
		} catch (Exception ex) {
			jp.ne.melrodex.wedge.tool12.common.log.Log.log(java.util.logging.Level.WARNING, ex);
		}
	}
}
