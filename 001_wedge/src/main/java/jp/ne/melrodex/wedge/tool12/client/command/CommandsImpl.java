package jp.ne.melrodex.wedge.tool12.client.command;

import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * 操作の集まり。追加した順に実行し、逆順に取り消す。
 */
public class CommandsImpl implements ICommands {

	private List<ICommand> commands = new ArrayList<ICommand>();

	public void addCommand(ICommand command) {
		commands.add(command);
	}

	public int getCommandCount() {
		return commands.size();
	}

	public void execute() {
		for (int i = 0; i < commands.size(); i++) {
			commands.get(i).execute();
			Log.log(commands.get(i));
		}
	}

	public void undo() {
		for (int i = commands.size() - 1; i >= 0; i--) {
			commands.get(i).undo();
			Log.log(commands.get(i));
		}
	}
}
