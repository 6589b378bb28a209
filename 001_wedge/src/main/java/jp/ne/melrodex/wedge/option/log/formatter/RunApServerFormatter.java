/*
 * Formats business-logic log records on top of the server formatter. The synchronized
 * formatMessage(LogRecord) tests for LogicExceptionLogRecord, then LogicErrorLogRecord, then
 * LogicLogRecord, and hands any other record to the parent, so the first match wins. Plain logic
 * records become "logical (physical)", a tab and the message. Exception and error records become a
 * separator, the system date, the level and "[code]", followed by a WedgeMessage text built from
 * getDefaultMessageArgs and then the throwable text. The result becomes the message line inside
 * the parent's format block.
 */
package jp.ne.melrodex.wedge.option.log.formatter;

import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.log.LogicErrorLogRecord;
import jp.ne.melrodex.wedge.rule.log.LogicExceptionLogRecord;
import jp.ne.melrodex.wedge.rule.log.LogicLogRecord;

public class RunApServerFormatter extends DefaultServerFormatter {

	public synchronized String formatMessage(LogRecord record) {
		String message = "";

		if (record instanceof LogicExceptionLogRecord) {
			message = formatMessage((LogicExceptionLogRecord) record);
		}
		else if (record instanceof LogicErrorLogRecord) {
			message = formatMessage((LogicErrorLogRecord) record);
		}
		else if (record instanceof LogicLogRecord) {
			message = formatMessage((LogicLogRecord) record);
		}
		else {
			message = super.formatMessage(record);
		}

		return message;
	}

	/**
	 * メソッド機能 : 一般メッセージのWEDGEがサービスするフォーマットを返す
	 * 戻り値     : String
	 * @param	record 出力対象のログレコード
	 */
	protected String formatMessage(LogicLogRecord record) {
		// With a logic class the text looks like "Order (OrderBL)\tsaved"; without one it starts
		// directly with the tab.
		StringBuffer sBuffer = new StringBuffer();

		if (record.getLogicClass() != null) {
			//-----論理名 (物理名)
			sBuffer.append(record.getLogicClass().getLogicalName());
			sBuffer.append(" (").append(record.getLogicClass().getPhysicalName()).append(")");
		}

		// The text after the tab comes from the parent's formatting, not from this class's
		// dispatch.
		String message = super.formatMessage(record);
		sBuffer.append("\t");
		sBuffer.append(message);

		sBuffer.append(this.lineSeparator);

		return sBuffer.toString();

	}
	/**
	 * メソッド機能 : 業務ロジックの例外ログのフォーマットを返す
	 * 戻り値     : String
	 * @param	record 出力対象のログレコード
	 */
	protected String formatMessage(LogicExceptionLogRecord record) {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(this.getLineSeparator());
		//*****時刻
		sBuffer.append(this.getSystemDate(record));

		sBuffer.append(" ");
		//*****ログレベル
		sBuffer.append(record.getLevel().getName());
		//*****レコードコード  [999]
		sBuffer.append(": [").append(record.getErrorCode()).append("]");
		//*****第2引数
		Object[] args = this.getDefaultMessageArgs(record.getLogicClass(), record.getMessage(), 2);

		if (record.getThrown() == null) {

			sBuffer.append(WedgeMessage.getErrorMessage(record.getErrorCode(), args));

		}
		else {
			//*****throwable のクラス名をキーとするルールメッセージが存在するか、確認する
			String errorMessage = WedgeMessage.getRuleMessage(record.getThrown().getClass().getName(), args);
			// No rule message is assumed when the lookup returns null or just echoes the class
			// name back, compared case-insensitively.
			if (errorMessage == null || errorMessage.equalsIgnoreCase(record.getThrown().getClass().getName())) {
				//ルールメッセージがなければ、例外クラス名とメッセージを引数に格納する
				args[0] = record.getThrown().getClass().getName() + ":" + record.getThrown().getLocalizedMessage();
				errorMessage = WedgeMessage.getErrorMessage(record.getErrorCode(), args);
			}
			sBuffer.append(errorMessage);
			sBuffer.append(this.getLineSeparator()).append(this.getThrowableString(record.getThrown()));
		}
		sBuffer.append(this.getLineSeparator());

		return sBuffer.toString();

	}
	/**
	 * メソッド機能 : 業務ロジックのエラーログのフォーマットを返す
	 * 戻り値     : String
	 * @param	record 出力対象のログレコード
	 */
	protected String formatMessage(LogicErrorLogRecord record) {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(this.getLineSeparator());
		sBuffer.append(this.getSystemDate(record));
		sBuffer.append(" ");
		//ログレベル
		sBuffer.append(record.getLevel().getName());
		//レコードコード  [999]
		sBuffer.append(": [").append(record.getErrorCode()).append("]");

		// Unlike the exception format, the record's return value is passed as the third argument,
		// and the message always comes from the error code.
		Object[] args = this.getDefaultMessageArgs(record.getLogicClass(), record.getMessage(), record.getReturnValue());
		sBuffer.append(WedgeMessage.getErrorMessage(record.getErrorCode(), args));
		//エクスセプション　ｓｔｒｉｎｇ　追加
		if (record.getThrown() != null) {
			sBuffer.append(this.getLineSeparator()).append(this.getThrowableString(record.getThrown()));
		}
		sBuffer.append(this.getLineSeparator());

		return sBuffer.toString();
	}
}
