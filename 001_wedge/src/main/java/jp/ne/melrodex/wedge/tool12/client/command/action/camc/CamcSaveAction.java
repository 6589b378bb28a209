/*
 * Validates and saves the frame on the card. The error list is cleared, refilled by the severe and
 * warning checks and shown on the task panel, and any error stops the save. Otherwise REVISION is
 * raised and SaveFrame runs; its outcome decides whether the old revision is restored or the card
 * is marked saved. The action is bound to Ctrl+S.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.camc;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc.SaveFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * 表示中のフレームを検査し、誤りが無ければリビジョンを一つ上げてリポジトリに保存する。
 * 誤りはタスクパネルに出して保存しない。
 */
public class CamcSaveAction extends AbstractFrameAction {

	private static final long serialVersionUID = 1L;

	public CamcSaveAction() {
		super();
		putValue(Action.NAME, getResourceMessage("TCH0029"));
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("TC12DESC003"));
		putValue("BUTTON_TEXT", getValue(Action.NAME));
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
		putValue(Action.SMALL_ICON, StaticImage.getInstance().getSaveImage());
	}

	public void action(ActionEvent event) throws Exception {
		Frame frame = (Frame) getCard().getRootElement();
		// Clearing first keeps errors from an earlier attempt from being counted again.
		frame.getErrorList().clear();
		frame.checkSevere(frame.getErrorList());
		frame.checkWarning(frame.getErrorList());
		getCard().getTaskPanel().refresh(frame.getErrorList());
		if (frame.getErrorList().getErrors().size() > 0) {
			Log.log(Level.WARNING, getResourceMessage("TC12E010"), null);
			return;
		}
		String oldRevision = ((SimpleAttribute) frame.getAttribute("REVISION")).getValue();
		// An absent or empty revision becomes "1"; otherwise it is parsed and incremented, so "4"
		// becomes "5". A non-numeric value makes Integer.parseInt throw before anything is saved.
		String newRevision = (oldRevision == null || oldRevision.length() == 0) ? "1"
				: String.valueOf(Integer.parseInt(oldRevision) + 1);
		// The revision is set before the transaction runs, so the frame that is sent carries the
		// new value.
		frame.addAttributeAndTerminateOld("REVISION", AttributeBuilder.getInstance().createSimpleAttribute(newRevision));

		SaveFrame tran = new SaveFrame();
		tran.setFrame(frame);
		try {
			tran.action(event);
		} finally {
			// This is in a finally block, so it runs even when tran.action throws. Without a
			// successful result the old revision is put back, and the next save computes its
			// number from that value. saveDone is called only on success.
			if (tran.getTransaction11() == null || !tran.getTransaction11().isSuccess()) {
				frame.addAttributeAndTerminateOld("REVISION", AttributeBuilder.getInstance().createSimpleAttribute(oldRevision));
			} else {
				getCard().saveDone();
			}
		}
	}
}
