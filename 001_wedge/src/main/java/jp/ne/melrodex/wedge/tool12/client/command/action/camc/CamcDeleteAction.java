/*
 * After a yes/no confirmation, deletes the frame shown on the card. A frame that is already in the
 * repository goes through the RemoveFrame transaction. The console then closes its tab and,
 * depending on the frame status, drops it from the list. canDo requires a card whose root element
 * is a Frame, which the cast in action relies on.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.camc;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc.RemoveFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractAmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;

/**
 * 表示中のフレームを、確認の上リポジトリから削除し(RemoveFrame)、そのタブと一覧の行を除く。
 * 保存されていない新規フレーム(ID が負)はタブと一覧から除くだけ。
 */
public class CamcDeleteAction extends AbstractFrameAction {

	private static final long serialVersionUID = 1L;

	public CamcDeleteAction() {
		super();
		putValue(Action.NAME, getResourceMessage("TCH0030"));
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("TC12DESC002"));
		putValue("BUTTON_TEXT", getResourceMessage("TCH0030"));
		putValue(Action.SMALL_ICON, StaticImage.getInstance().getFrameDeleteImage());
	}

	public void action(ActionEvent e) throws Exception {
		if (JOptionPane.showConfirmDialog(getConsoleFrame(), getResourceMessage("TCQ0015"),
				getResourceMessage("TCT0012"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		Frame frame = (Frame) getCard().getRootElement();
		// The transaction is skipped for IDs beginning with "-", but the tab and list handling
		// below still runs for those frames.
		if (!frame.getId().getValue().startsWith("-")) {
			RemoveFrame tran = new RemoveFrame();
			tran.setFrame(frame);
			tran.action(e);
		}
		AbstractAmcFrame console = (AbstractAmcFrame) getConsoleFrame();
		// removeFrame はタブを閉じ、新規(状態 0)の要素だけを一覧から除く
		if (console.removeFrame(frame) && frame.getStatus() != 0)
			console.removeElement(frame);
	}

	public boolean canDo() {
		return super.canDo() && getCard() != null && getCard().getRootElement() instanceof Frame;
	}
}
