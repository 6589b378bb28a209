/*
 * Groups edit commands into one undoable unit. execute runs them in insertion order and then
 * registers the group with the undo manager. undo reverses them from last to first, and redo runs
 * them forward again.
 */
package jp.ne.melrodex.wedge.tool12.client.command;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.undo.ToolUndoManager;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * 操作の集まり(取り消しの1単位)。追加した順に実行し、逆順に取り消す。
 * 実行するとアンドゥマネージャに登録する。
 */
public class CommandsImpl extends AbstractUndoableEdit implements ICommands {

	private static final long serialVersionUID = 1L;

	/** 取り消しの単位の数(ログ用) */
	private static int unitCount = 0;

	private String name;

	private transient IProgramManager programManager;

	private transient ToolUndoManager undoManager;

	private transient List<ICommand> commands = new ArrayList<ICommand>();

	public CommandsImpl(String name, IProgramManager programManager, ToolUndoManager undoManager) {
		this.name = name;
		this.programManager = programManager;
		this.undoManager = undoManager;
	}

	public void addCommand(ICommand command) {
		commands.add(command);
	}

	public int getCommandCount() {
		return commands.size();
	}

	public IProgramManager getProgramManager() {
		return programManager;
	}

	/**
	 * 操作を順に実行し、アンドゥマネージャに登録する。
	 */
	public void execute() {
		// The static counter numbers executed groups across all instances, so the first execute
		// logs 1 and the next logs 2.
		Log.log(this, ++unitCount);
		for (int i = 0; i < commands.size(); i++) {
			commands.get(i).execute();
			Log.log(commands.get(i));
		}
		// Registration comes after the commands run; with no manager, the group still runs but is
		// not added to any undo history.
		if (undoManager != null)
			undoManager.addEdit(this);
	}

	public void undo() {
		super.undo();
		// Reverse order matters: if A inserts a row and B updates it, B must be undone before A
		// removes the row.
		for (int i = commands.size() - 1; i >= 0; i--) {
			commands.get(i).undo();
			Log.log(commands.get(i));
		}
		if (undoManager != null)
			undoManager.updateDoState();
	}

	public void redo() {
		// Redo calls execute again on each command; there is no separate redo step.
		super.redo();
		for (int i = 0; i < commands.size(); i++) {
			commands.get(i).execute();
			Log.log(commands.get(i));
		}
		if (undoManager != null)
			undoManager.updateDoState();
	}

	public String getPresentationName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
