/*
 * Turns each log record into one text entry: a date and time stamp, the level name, a message and,
 * when an exception is attached, its full stack trace. format chooses the message by record type.
 * It builds the message from the command, transaction, element, attribute or commands object that
 * the record carries, or uses the standard formatMessage for ordinary records. getWriteString then
 * wraps every message in the common layout. The Date, the argument array and the MessageFormat are
 * reused between calls, and format is synchronized so that concurrent calls do not interleave on
 * them.
 */
package jp.ne.melrodex.wedge.tool12.common.log.formatter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.ListIterator;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.command.ICommand;
import jp.ne.melrodex.wedge.tool12.client.command.impl.RowMoveCommand;
import jp.ne.melrodex.wedge.tool12.client.command.impl.UpdateCommand;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.log.record.AttributeLogRecord;
import jp.ne.melrodex.wedge.tool12.common.log.record.CommandLogRecord;
import jp.ne.melrodex.wedge.tool12.common.log.record.CommandsLogRecord;
import jp.ne.melrodex.wedge.tool12.common.log.record.ElementLogRecord;
import jp.ne.melrodex.wedge.tool12.common.log.record.TransactionLogRecord;

/**
 * ロガーで出力される場合のフォーマットオブジェクト<br>
 * <br>
 * ログの種類などによってフォーマットの処理が異なります。<br>
 * 
 */
public class DefaultFormatter extends Formatter {
	/**
	 * Mutable state shared across calls. It is touched only from within the synchronized format
	 * method.
	 */
	Date date = new Date();
	/**
	 * MessageFormat pattern that renders argument 0 as a default-style date followed by a
	 * default-style time.
	 */
	private final static String format = "{0,date} {0,time}";
	private MessageFormat formatter;
	private Object args[] = new Object[1];
	/**
	 * A fixed "\n", whatever the platform's line separator is.
	 */
	private String lineSeparator = "\n";

	/**
	 * ログレコードの情報をログ出力文字列に整形します。
	 *  
	 */
	public synchronized String format(LogRecord record) {
		date.setTime(record.getMillis());
		// Only the message part differs by type. Any other record goes to formatMessage, which
		// applies the record's resource bundle and parameters.
		if (record instanceof CommandLogRecord) {
			String msg = getCommandString(((CommandLogRecord) record).getCommand());
			return getWriteString(msg, record);
		} else if (record instanceof TransactionLogRecord) {
			String msg = getTransactionString(record);
			return getWriteString(msg, record);
		} else if (record instanceof ElementLogRecord) {
			String msg = getElementString(record);
			return getWriteString(msg, record);
		} else if (record instanceof AttributeLogRecord) {
			String msg = getAttributeString(record);
			return getWriteString(msg, record);
		} else if (record instanceof CommandsLogRecord) {
			String msg = ((CommandsLogRecord) record).getLogString();
			return getWriteString(msg, record);
		} else {
			String msg = formatMessage(record);
			return getWriteString(msg, record);
		}

	}

	/**
	 * 表題部分と引数を利用してダンプ文字列を生成します。
	 * 
	 * @param message
	 * @param record
	 * @return
	 */
	private String getWriteString(String message, LogRecord record) {
		StringBuffer sb = new StringBuffer();
		{
			date.setTime(record.getMillis());
			args[0] = date;
			StringBuffer text = new StringBuffer();
			// Created on first use and reused afterwards.
			if (formatter == null) {
				formatter = new MessageFormat(format);
			}
			// 日時を書式化して追加します。
			formatter.format(args, text, null);
			sb.append(text);
			sb.append(" ");

			// Level
			sb.append(record.getLevel().getName());
			sb.append(": ");

			sb.append(message);
			sb.append(lineSeparator);
			// Exception
			if (record.getThrown() != null) {
				try {
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					record.getThrown().printStackTrace(pw);
					pw.close();
					sb.append(sw.toString());
				} catch (Exception ex) {
				}
			}
		}
		return sb.toString();
	}

	/**
	 * @param record
	 * @return
	 */
	private String getElementString(LogRecord record) {
		StringBuffer sb = new StringBuffer();
		IElement element = ((ElementLogRecord) record).getElement();
		sb.append(record.getMessage());
		sb.append(" ").append(element.toString());
		sb.append(" ");

		// A terminated element prints only its name and " terminated.". Otherwise each attribute
		// is listed, then the reference count, or "null" when getReferences gives null. For
		// example, attributes ID=5 and NAME=a with two references give "ID=5, NAME=a,  xref
		// count=2".
		if (element.isTerminated()) {
			sb.append(" terminated.");
		} else {
			ListIterator alist = element.getAttributes().listIterator();
			while (alist.hasNext()) {
				IAttribute attr = (IAttribute) alist.next();
				// Level is compared by identity, so only the Level.FINEST constant selects the
				// form that adds the attribute's toString in parentheses.
				if (record.getLevel() == Level.FINEST) {
					sb.append(attr.getName()).append("(").append(
						attr.toString()).append(")=").append(
						attr.getValue()).append(
						", ");
				} else {
					sb
						.append(attr.getName())
						.append("=")
						.append(attr.getValue())
						.append(", ");
				}
			}
			sb
				.append(" xref count=")
				.append(element.getReferences() != null ? String.valueOf(element.getReferences().size()) : "null");
		}
		return sb.toString();
	}

	private String getTransactionString(LogRecord record) {
		StringBuffer sb = new StringBuffer();
		((TransactionLogRecord) record).getTransaction();
		// Only the record's message goes into the text; the transaction object contributes
		// nothing.
		sb.append(record.getMessage());
		return sb.toString();
	}

	private String getAttributeString(LogRecord record) {
		StringBuffer sb = new StringBuffer();
		IAttribute attribute = ((AttributeLogRecord) record).getAttribute();
		sb.append(record.getMessage());
		sb.append(" ").append(attribute.toString());
		// Appending the object calls toString again, so its text appears twice after the message.
		sb.append(" ").append(attribute);
		return sb.toString();
	}

	/**
	 * @param command
	 * @return
	 */
	private String getCommandString(ICommand command) {
		StringBuffer buffer = new StringBuffer();
		// コマンドログを取得します。
		String type;
		// For an undone command, the label comes from getUndoType instead of getType.
		if (command.isUndo()) {
			type = command.getUndoType();
		} else {
			type = command.getType();
		}

		// A type matching none of the four labels gets no prefix, but the element name and row
		// range are still appended.
		if (type == "INSERT") {
			buffer.append(WedgeMessage.getToolClientMessage("DefaultFormatter.001"));
		} else if (type == "DELETE") {
			buffer.append(WedgeMessage.getToolClientMessage("DefaultFormatter.002"));
		} else if (type == "ROWMOVE") {
			buffer.append(WedgeMessage.getToolClientMessage("DefaultFormatter.003"));
		} else if (type == "UPDATE") {
			buffer.append(WedgeMessage.getToolClientMessage("DefaultFormatter.004"));
		}

		buffer.append(getElementName(command.getElement()));

		// Updates add the attribute key with its old and replacement values. Undo and redo use
		// different keys (005 and 006) with the same three arguments.
		if (command instanceof UpdateCommand) {
			UpdateCommand impl = (UpdateCommand) command;
			if (command.isUndo()) {
				buffer.append(
					WedgeMessage.getToolClientMessage(
						"DefaultFormatter.005",
						new Object[] {
							impl.getAttributeKey(),
							impl.getOldAttribute().getValue(),
							impl.getReplaceAttribute().getValue()}));
			} else {
				buffer.append(
					WedgeMessage.getToolClientMessage(
						"DefaultFormatter.006",
						new Object[] {
							impl.getAttributeKey(),
							impl.getOldAttribute().getValue(),
							impl.getReplaceAttribute().getValue()}));
			}
		}
		buffer.append(getLineInfo(command));

		// 移動先
		if (command instanceof RowMoveCommand) {
			RowMoveCommand impl = (RowMoveCommand) command;
			buffer.append(
				WedgeMessage.getToolClientMessage(
					"DefaultFormatter.007",
					new Object[] { Integer.valueOf(impl.getTo())}));
		}
		return buffer.toString();
	}

	/**
	 * @param command
	 * @return
	 */
	private String getLineInfo(ICommand command) {
		return WedgeMessage.getToolClientMessage(
			"DefaultFormatter.007",
			new Object[] {
				Integer.valueOf(command.getFirstRow()),
				Integer.valueOf(command.getLastRow())});
	}

	/**
	 * @param element
	 * @return
	 */
	private String getElementName(IElement element) {
		// The name falls back from LOGICAL_NAME to PHYSICAL_NAME to ID. At least one must exist,
		// or logicalName stays null and getValue throws.
		IAttribute logicalName = element.getAttribute("LOGICAL_NAME");

		if (logicalName == null) {
			logicalName = element.getAttribute("PHYSICAL_NAME");
			if (logicalName == null) {
				logicalName = element.getAttribute("ID");
			}
		}
		String className = element.getClass().getName();
		// Drops the first 31 characters of the fully qualified class name. A name shorter than 31
		// characters throws StringIndexOutOfBoundsException.
		className = className.substring(31);
		return className + "#" + logicalName.getValue() + " ";
	}
}
