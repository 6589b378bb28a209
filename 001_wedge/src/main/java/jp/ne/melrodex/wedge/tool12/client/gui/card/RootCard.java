package jp.ne.melrodex.wedge.tool12.client.gui.card;

import jp.ne.melrodex.wedge.tool12.client.undo.ToolUndoManager;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;

/**
 * 一つの文書 (ルート要素) を表示するカード。
 */
public class RootCard extends CardImpl {

	private final String cardViewName;

	private ToolUndoManager undoManager = new ToolUndoManager();

	public RootCard(String cardViewName) {
		this.cardViewName = cardViewName;
	}

	public IRootElement getRootElement() {
		return (IRootElement) super.getRootElement();
	}

	/** 文書の編集の取り消し */
	public ToolUndoManager getUndoManager() {
		return undoManager;
	}
}
