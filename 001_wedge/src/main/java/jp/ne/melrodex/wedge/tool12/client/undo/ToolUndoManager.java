/*
 * Swing undo manager that keeps the registered undo and redo actions in step with its edit list.
 * Adding an edit or discarding all edits refreshes the state of both actions.
 */
package jp.ne.melrodex.wedge.tool12.client.undo;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * 編集操作の取り消し/やり直しを管理する。登録された取り消し/やり直しのアクションの
 * 状態を、編集の追加や取り消しのたびに更新する。
 */
public class ToolUndoManager extends UndoManager {

	private static final long serialVersionUID = 1L;

	/**
	 * Marked transient, so serializing the manager leaves the actions out. Either action may be
	 * null, and updateDoState skips a null one.
	 */
	private transient IUndoRedoAction undoAction = null;

	private transient IUndoRedoAction redoAction = null;

	public IUndoRedoAction getUndoAction() {
		return undoAction;
	}

	public void setUndoAction(IUndoRedoAction undoAction) {
		this.undoAction = undoAction;
	}

	public IUndoRedoAction getRedoAction() {
		return redoAction;
	}

	public void setRedoAction(IUndoRedoAction redoAction) {
		this.redoAction = redoAction;
	}

	public synchronized boolean addEdit(UndoableEdit edit) {
		// The state is refreshed after the edit is offered, whether or not the edit was accepted.
		boolean ret = super.addEdit(edit);
		updateDoState();
		return ret;
	}

	public synchronized void discardAllEdits() {
		super.discardAllEdits();
		updateDoState();
	}

	/** 次に取り消す編集 */
	public synchronized UndoableEdit editToBeUndone() {
		return super.editToBeUndone();
	}

	/** 登録されたアクションの有効/無効を更新する */
	public void updateDoState() {
		if (undoAction != null)
			undoAction.updateDoState();
		if (redoAction != null)
			redoAction.updateDoState();
	}
}
