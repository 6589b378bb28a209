/*
 * Keeps one process-wide anonymous java.util.logging Logger in static fields; the constructor
 * builds it and the static methods use it afterwards. Construction attaches an INFO console
 * handler with DefaultFormatter and, in GUI mode, an INFO error-dialog handler with
 * ErrorDialogFormatter. Until a Log has been constructed, LOGGER is null and the static methods
 * can't be used. Handlers can be detached and reattached, and the log overloads turn messages,
 * message keys, throwables and command objects into records.
 */
package jp.ne.melrodex.wedge.tool12.common.log;

import java.awt.Component;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.command.ICommand;
import jp.ne.melrodex.wedge.tool12.client.command.ICommands;
import jp.ne.melrodex.wedge.tool12.common.log.formatter.DefaultFormatter;
import jp.ne.melrodex.wedge.tool12.common.log.formatter.ErrorDialogFormatter;
import jp.ne.melrodex.wedge.tool12.common.log.handler.ErrorDialogHandler;
import jp.ne.melrodex.wedge.tool12.common.log.record.CommandLogRecord;
import jp.ne.melrodex.wedge.tool12.common.log.record.CommandsLogRecord;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;

/**
 * プロジェクトクラスやコマンドクラスなどのログ出力を担当する サービスクラスです。
 *  
 */
public class Log {

	/**
	 * Static and replaced on every construction, so a second Log instance swaps the logger out for
	 * all callers.
	 */
	private static Logger LOGGER;
	private static ConsoleHandler consoleHandler;
	private static ErrorDialogHandler dialogHandler;

	/**
	 * コンストラクタ
	 * 
	 * @param isGui
	 */
	public Log(boolean isGui) {
		Log.LOGGER = Logger.getAnonymousLogger();
		Log.LOGGER.setLevel(Level.INFO);
		Log.consoleHandler = new ConsoleHandler();
		Log.LOGGER.addHandler(consoleHandler);
		Log.consoleHandler.setFormatter(new DefaultFormatter());
		Log.consoleHandler.setLevel(Level.INFO);
		// If creating or attaching the dialog handler throws, logging continues through the
		// console handler alone.
		if (isGui) {
			try {
				Log.dialogHandler = new ErrorDialogHandler();
				Log.LOGGER.addHandler(dialogHandler);
				Log.dialogHandler.setLevel(Level.INFO);
				Log.dialogHandler.setFormatter(new ErrorDialogFormatter());
			} catch (Throwable th) {
			}
		}
		// Without this, records would also reach the root logger's handlers, which by default
		// include a console handler, printing messages twice.
		Log.LOGGER.setUseParentHandlers(false);
	}

	/**
	 * コンソールログのハンドラを取得します。
	 * 
	 * @return ConsoleHandler
	 */
	public static final ConsoleHandler getConsoleHandler() {
		return Log.consoleHandler;
	}
	
	/**
	 * コンソールログのハンドラを削除します。
	 */
	public static final void removeConsoleHandler() {
		// Only detaches the handler; the object is kept so addConsoleHandler can reattach it.
		// Adding it while already attached registers it twice and doubles the output.
		Log.LOGGER.removeHandler(Log.consoleHandler);
	}
	
	/**
	 * コンソールログのハンドラを追加します。
	 */
	public static final void addConsoleHandler() {
		Log.LOGGER.addHandler(Log.consoleHandler);
	}

	/**
	 * エラーダイアログのハンドラを取得します。
	 * 
	 * @return ErrorDialogHandler
	 */
	public static final ErrorDialogHandler getErrorDialogHandler() {
		return Log.dialogHandler;
	}

	/**
	 * エラーダイアログのハンドラを削除します。
	 */
	public static final void removeErrorDialogHandler() {
		Log.LOGGER.removeHandler(dialogHandler);
	}

	/**
	 * エラーダイアログのハンドラを追加します。
	 */
	public static final void addErrorDialogHandler() {
		Log.LOGGER.addHandler(dialogHandler);
	}	
	
	/**
	 * ロガーを取得します。
	 * 
	 * @return Logger
	 */
	public static final Logger getLogger() {
		return Log.LOGGER;
	}

	/**
	 * @param owner
	 */
	public static final void setDialogHandlerOwner(Component owner) {
		// Needs the dialog handler to exist, that is, Log built with isGui true and the handler
		// created.
		Log.dialogHandler.setOwner(owner);
	}

	/**
	 * @param level
	 * @param msg
	 * @param th
	 */
	public static final void log(Level level, String msg, Throwable th) {
		LOGGER.log(level, msg, th);
	}

	/**
	 * @param level
	 * @param th
	 */
	public static final void log(Level level, Throwable th) {
		// A ToolException's own message is logged. Any other throwable is logged under the generic
		// Log.001 text, with the throwable attached either way.
		if (th instanceof ToolException)
			LOGGER.log(level, th.getLocalizedMessage(), th);
		else
			LOGGER.log(level, WedgeMessage.getToolClientMessage("Log.001"), th);
	}

	/**
	 * @param record
	 */
	public static final void log(LogRecord record) {
		LOGGER.log(record);
	}

	/**
	 * @param level
	 * @param msgKey
	 * @param parameters
	 * @param throwable
	 */
	public static final void log(
		Level level,
		String msgKey,
		Object[] parameters,
		Throwable throwable) {
		// The key and parameters are resolved to finished text before logging, so the record
		// carries no key.
		String msg = WedgeMessage.getToolClientMessage(msgKey, parameters);
		LOGGER.log(level, msg, throwable);
	}

	/**
	 * コマンドログを出力します。
	 * 
	 * @param command
	 */
	public static final void log(ICommand command) {
		// DefaultFormatter recognises this record type and builds its text from the command.
		LOGGER.log(new CommandLogRecord(command));
	}

	/**
	 * コマンドログを出力します。
	 * 
	 * @param commands
	 * @param unitIndex
	 */
	public static final void log(ICommands commands, int unitIndex) {
		LOGGER.log(new CommandsLogRecord(commands, unitIndex));
	}
}
