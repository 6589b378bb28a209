/*
 * FINE-level log record with a null message for one unit of commands and its index.
 */
package jp.ne.melrodex.wedge.tool12.common.log.record;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.tool12.client.command.ICommands;

/**
 * 操作の集まり(1単位)のログレコード。
 */
public class CommandsLogRecord extends LogRecord {

	private static final long serialVersionUID = 1L;

	private transient ICommands commands;

	private int unitIndex;

	public CommandsLogRecord(ICommands commands, int unitIndex) {
		super(Level.FINE, null);
		this.commands = commands;
		this.unitIndex = unitIndex;
	}

	public ICommands getCommands() {
		return commands;
	}

	/**
	 * With unitIndex 3 this gives "commands #3 " followed by the commands' string form; commands
	 * is transient, while unitIndex is serialized.
	 */
	public String getLogString() {
		return "commands #" + unitIndex + " " + commands;
	}
}
