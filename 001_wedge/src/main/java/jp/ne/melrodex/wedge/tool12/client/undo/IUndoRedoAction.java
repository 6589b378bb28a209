/*
 * An undo or redo action that reports whether it can run and refreshes its enabled state.
 */
package jp.ne.melrodex.wedge.tool12.client.undo;

import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;

/**
 * 取り消し/やり直しのアクション。アンドゥマネージャの状態に合わせて有効/無効を更新する。
 */
public interface IUndoRedoAction {

	public boolean canDo();

	public void setProgramManager(IProgramManager programManager);

	public void updateDoState();
}
