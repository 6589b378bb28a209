/*
 * FINE-level log record with a null message that carries one edit command; the command field is
 * transient and is not serialized.
 */
package jp.ne.melrodex.wedge.tool12.common.log.record;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.tool12.client.command.ICommand;

/**
 * 編集操作1件のログレコード。
 */
public class CommandLogRecord extends LogRecord {

	private static final long serialVersionUID = 1L;

	private transient ICommand command;

	public CommandLogRecord(ICommand command) {
		super(Level.FINE, null);
		this.command = command;
	}

	public ICommand getCommand() {
		return command;
	}
}
