/*
 * Copies the current selection of whichever panel has focus in the main frame to the tool
 * clipboard, bound to Ctrl+C. The action asks the frame's focus listener for the focused panel.
 * Depending on the panel type, it copies a selected attribute or the selected elements, then
 * refreshes the frame's enabled states.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.gui.clipboad.ToolClipboardManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.HeaderTablePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.IFocusPanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.IPane;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.TreePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * クリップボードにデータを書き出すアクションです。<br>
 * 
 */
public class WriteClipboad extends AbstractFrameAction {
	public WriteClipboad() {
		putValue(NAME, getResourceMessage("WriteClipboad.001"));
		putValue(SHORT_DESCRIPTION, getResourceMessage("WriteClipboad.002"));
		putValue(SMALL_ICON, StaticImage.getInstance().getCopyImage());
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C,
				InputEvent.CTRL_MASK));
	}

	/**
	 * アクションメソッド。 処理の実行処理です。 <br>
	 * 1. 現在フォーカスのあるパネルを取得します。 <br>
	 * 2. パネルが選択している属性またはエレメントを取得します。 <br>
	 * 3. 対応するデータを ToolClipboardManager にコピーします。 <br>
	 * 4. メインフレームの実行状態を更新します。<br>
	 */
	public void action(java.awt.event.ActionEvent e) throws Exception {
		// Windowに関するコンポーネントの取得
		IFocusPanel focusPanel = getProgramManager().getMainFrame()
				.getFocusBorderListener().getFocusPane();
		// Focused panels that are not IPane are ignored, and in that case the frame state is not
		// refreshed.
		if (!(focusPanel instanceof IPane)) {
			return;
		}
		IPane pane = (IPane) focusPanel;
		// 対応するデータを取得
		if (pane instanceof DetailTablePanel) {
			// In the table panels a selected attribute takes priority over elements, and it is
			// copied as a clone rather than as the table's own instance.
			IAttribute at = ((DetailTablePanel) pane).getSelectedAttribute();
			if (at != null) {
				ToolClipboardManager.getInstance().copyAttribute(at.clone());
			} else {
				IElement[] eles = ((DetailTablePanel) pane).getSelectedElements();
				// A null or empty selection copies nothing; one element goes through copyElement
				// and several through copyElements.
				if (eles != null && eles.length != 0) {
					if (eles.length == 1) {
						ToolClipboardManager.getInstance().copyElement(eles[0]);
					} else {
						ToolClipboardManager.getInstance().copyElements(eles);
					}
				}
			}
		} else if (pane instanceof HeaderTablePanel) {
			IAttribute at = ((HeaderTablePanel) pane).getSelectedAttribute();
			if (at != null) {
				ToolClipboardManager.getInstance().copyAttribute(at.clone());
			} else {
				IElement ele = ((HeaderTablePanel) pane).getSelectedElement();
				if (ele != null) {
					ToolClipboardManager.getInstance().copyElement(ele);
				}
			}
		} else if (pane instanceof TreePanel) {
			TreePanel tree = (TreePanel) pane;
			IElement treeele;
			if ((treeele = tree.getSelectedElement()) != null) {
				ToolClipboardManager.getInstance().copyElement(treeele);
			}
		}
		// Runs after every IPane branch, even when nothing was copied or the panel type matched
		// none of the branches.
		getProgramManager().getMainFrame().updateDoState();
	}

	/** アクションの有効無効制御。 */
	public boolean canDo() {
		if (!super.canDo())
			return false;
		// action dereferences the program manager and its main frame, so the action stays disabled
		// until both exist.
		if (getProgramManager() == null)
			return false;
		if (getProgramManager().getMainFrame() == null)
			return false;
		return true;
	}
}
