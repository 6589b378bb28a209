/*
 * Records one jump between views as an undoable edit that holds the element paths before and after
 * it. Undo selects the from path and redo selects the to path through the main frame's
 * setSelectElementView. The superclass call runs first, so AbstractUndoableEdit's state checks
 * throw before any selection is made.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.frame;

import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.undo.AbstractUndoableEdit;

import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * 表示の移動(ジャンプ)の取り消し。取り消すと移動前の要素を、やり直すと移動先を選択する。
 */
public class PreviousViewAction extends AbstractUndoableEdit {

	private static final long serialVersionUID = 1L;

	private transient IProgramManager programManager;

	private transient ArrayList<IElement> to;

	private transient ArrayList<IElement> from;

	/**
	 * The lists are stored as given, not copied, so later changes made by the caller show up when
	 * the edit is undone or redone.
	 */
	public PreviousViewAction(IProgramManager programManager, ArrayList to, ArrayList from) {
		this.programManager = programManager;
		this.to = to;
		this.from = from;
	}

	public void undo() {
		super.undo();
		select(from);
	}

	public void redo() {
		super.redo();
		select(to);
	}

	private void select(ArrayList<IElement> path) {
		try {
			programManager.getMainFrame().setSelectElementView(path);
		} catch (Exception e) {
			Log.log(Level.WARNING, e);
		}
	}
}
