/*
 * After a yes/no confirmation, validates and saves the HAMC on the card. The error list is
 * refilled by the severe checks only and shown on the task panel, and any error stops the save.
 * Otherwise REVISION is raised and SaveHamc runs; its result decides whether the old revision is
 * restored or the card is marked saved. The action is bound to Ctrl+Shift+S.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.hamc;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc.SaveHamc;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * Saves the HTML application (HAMC) of the card after its checks, its revision one up (as SamcSaveAction does for a
 * server sub).
 */
public class HamcSaveAction extends AbstractFrameAction {

	public HamcSaveAction() {
		super();
		this.putValue(Action.NAME, getResourceMessage("TCH0029"));
		this.putValue(Action.SHORT_DESCRIPTION, getResourceMessage("TC12DESC003"));
		this.putValue("BUTTON_TEXT", this.getValue(Action.NAME));
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		this.putValue(Action.SMALL_ICON, StaticImage.getInstance().getSave2Image());
	}

	public void action(ActionEvent event) throws Exception {
		if (JOptionPane.showConfirmDialog(this.getConsoleFrame(),
				this.getResourceMessage("TCQ0016"),
				this.getResourceMessage("TCT0010"),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			// Declining the confirmation returns before any check or change.
			return;
		}
		Hamc element = (Hamc) this.getCard().getRootElement();
		// The list is cleared first so that errors from an earlier attempt are not counted again.
		element.getErrorList().clear();
		// Only checkSevere runs here; no warning check is applied before saving.
		element.checkSevere(element.getErrorList());
		this.getCard().getTaskPanel().refresh(element.getErrorList());
		if (element.getErrorList().getErrors().size() > 0) {
			Log.log(Level.WARNING, this.getResourceMessage("TC12E010"), null);
			return;
		}
		String oldRevision = ((SimpleAttribute) element.getAttribute("REVISION")).getValue();
		// An empty or absent revision starts at "1"; otherwise "7" becomes "8". A non-numeric
		// revision makes Integer.parseInt throw while the element is still unchanged.
		String newRevision = (oldRevision == null || "".equals(oldRevision)) ? "1"
				: String.valueOf(Integer.parseInt(oldRevision) + 1);
		// The revision is set before the transaction runs, so the element that is sent carries the
		// new value.
		element.addAttributeAndTerminateOld("REVISION", AttributeBuilder.getInstance().createSimpleAttribute(newRevision));

		SaveHamc tran = new SaveHamc();
		tran.setElement(element);
		try {
			tran.action(event);
		} finally {
			// This runs even when tran.action throws. A missing or failed result restores the old
			// revision so that the raised number is not kept; only success calls saveDone on the
			// card.
			if (tran.getTransaction11() == null || !tran.getTransaction11().isSuccess()) {
				element.addAttributeAndTerminateOld("REVISION", AttributeBuilder.getInstance().createSimpleAttribute(oldRevision));
			} else {
				this.getCard().saveDone();
			}
		}
	}
}
