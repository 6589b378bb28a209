/*
 * Opens a structure window for the frame on the card, with the frame's ONLOADS list as its
 * top-level processing. The menu label is a fixed string rather than a resource message.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * 表示中のフレームの構造のウィンドウ(MyFrame)を開く。フレーム直下の処理はフレームを読んだときの処理(ONLOADS)。
 */
public class StructureAction extends AbstractFrameAction {

	private static final long serialVersionUID = 1L;

	public StructureAction() {
		putValue(Action.NAME, "構造");
	}

	public void action(ActionEvent e) throws Exception {
		Frame frame = (Frame) getCard().getRootElement();
		// Each call builds a separate MyFrame; existing windows are not reused.
		new MyFrame(frame, (ListElement) frame.getChildAt("ONLOADS"), getProgramManager()).setVisible(true);
	}
}
