/*
 * Turns server log records into a multi-line text block. Each block holds a dashed rule, a
 * timestamp, the level, the message, optional control-record fields, JVM memory status, and any
 * exception with its stack trace, and it ends with a blank line. The constructor picks the line
 * separator once from a system property, and every later append uses it. formatMessage chooses by
 * record type: ConfigLogRecord messages are joined line by line, and other records go to the
 * superclass. Control-record fields are taken from a DefaultLogRecord or a WedgeLogRecord when it
 * carries one.
 */
package jp.ne.melrodex.wedge.option.log.formatter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.common.log.WedgeLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.library.logger.record.ConfigLogRecord;
import jp.ne.melrodex.wedge.run.library.logger.record.DefaultLogRecord;

/**
 * このクラスはサーバのシステムログ出力を指定するクラスです。
 *
 */

public class DefaultServerFormatter extends AbstractFormatter {

	/**  メモリ出力用のフォーマットパターン */
	private static final String PRINT_MEMORY_FORMAT = "#,##0";

	/**
	 * Shared by all instances; the memory figures describe the whole JVM at the moment a record is
	 * formatted.
	 */
	protected static Runtime runtime = Runtime.getRuntime();

	public DefaultServerFormatter() {
		// Accepts CR, LF or CRLF in any case, or the literal characters. For example "crlf" gives
		// "\r\n", while an unknown value such as "LFCR" falls back to the platform separator.
		String systemLineSeparator =
		System.getProperty(
			"jp.ne.melrodex.wedge.option.log.formatter.DefaultServerFormatter.line.separator");

		if (systemLineSeparator == null) {
			this.setLineSeparator(System.getProperty("line.separator"));
		}
		else {
			if (systemLineSeparator.equalsIgnoreCase("CR") || systemLineSeparator.equals("\r")) {
				this.setLineSeparator("\r");
			}
			else if (systemLineSeparator.equalsIgnoreCase("LF") || systemLineSeparator.equals("\n")) {
				this.setLineSeparator("\n");
			}
			else if (systemLineSeparator.equalsIgnoreCase("CRLF") || systemLineSeparator.equals("\r\n")) {
				this.setLineSeparator("\r\n");
			}
			else {
				this.setLineSeparator(System.getProperty("line.separator"));
			}
		}
	}

	/**
	 * A record with no control record and no exception yields the dashed rule, "[time]", "Log
	 * Type", the message, "Free/TotalMemory" and a trailing empty line.
	 */
	public String format(LogRecord record) {
		StringBuffer sBuffer = new StringBuffer();

		try {
			//	２．共通コントロールレコード

			sBuffer.append("-------------------------------------------------------------------------------");
			sBuffer.append(this.lineSeparator);
			sBuffer.append("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			sBuffer.append(this.lineSeparator);
			sBuffer.append("Log Type        : " + record.getLevel().getName());
			sBuffer.append(this.lineSeparator);
			// Goes through the type-dispatching formatMessage, so subclasses that override
			// formatMessage(LogRecord) change only this line of the block.
			sBuffer.append(this.formatMessage(record));
			sBuffer.append(this.lineSeparator);

			// DefaultLogRecord is tested before WedgeLogRecord, so a record of both kinds takes
			// its fields from getControlRecordInterface; if the control record is null, the whole
			// section is left out.
			if ((Object) record instanceof DefaultLogRecord) {
				DefaultLogRecord dRecord = (DefaultLogRecord) (Object) record;
				if (dRecord.getControlRecordInterface() != null) {
					appendControlRecord(sBuffer, dRecord.getControlRecordInterface());
				}
			}
			else if (record instanceof WedgeLogRecord) {
				WedgeLogRecord wRecord = (WedgeLogRecord) record;
				if (wRecord.getControlRecord() != null) {
					appendControlRecord(sBuffer, wRecord.getControlRecord());
				}
			}

			//	３．メモリステータスコントロールレコード
			appendMemoryStatus(sBuffer);

			// The trace text comes from PrintWriter.println, so its inner line endings follow the
			// platform separator, not the one configured here.
			if (record.getThrown() != null) {
				sBuffer.append("Exception       : " + record.getThrown().toString());
				sBuffer.append(this.lineSeparator);
				sBuffer.append("StackTrace      : ");
				try {
					StringWriter sWriter = new StringWriter();
					PrintWriter pWriter = new PrintWriter(sWriter);
					record.getThrown().printStackTrace(pWriter);
					pWriter.close();
					sBuffer.append(sWriter.toString());
				}
				catch (Exception t) {
					// A failure while rendering the trace is printed to standard error, and the
					// rest of the block is still returned.
					t.printStackTrace();
				}
			}

			//	５．フッター
			sBuffer.append(this.lineSeparator);
		}
		catch (RuntimeException runE) {
			// Runtime exceptions reach the caller after being printed; any other exception is only
			// printed, and the partly built text is returned.
			runE.printStackTrace();
			throw runE;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return sBuffer.toString();
	}

	/**
	 * メソッド機能 : このクラスのコントロールレコードを出力バッファに追加する
	 *				コントロールレコードが存在しない場合、コントロールレコード出力セクション自体
	 *				が出力されない
	 * 戻り値     : void
	 * @param sBuffer 出力バッファ
	 * @param controlRecord 出力するコントロールレコード
	 */
	private void appendControlRecord(StringBuffer sBuffer, ControlRecordInterface controlRecord) {

		// Fields are appended by string concatenation, so a null value appears as the text "null"
		// rather than failing.
		sBuffer.append("Client IP(Pri)   : " + controlRecord.getIpAddress_P());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("Client IP(Glo)   : " + controlRecord.getIpAddress_G());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("WEB IP           : " + controlRecord.getWebServerIpAddress());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("User ID          : " + controlRecord.getAppAccount());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("Server Sub       : " + controlRecord.getServerSubName());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("Server Revision  : " + controlRecord.getServerSubRevision());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("Transaction      : " + controlRecord.getServerTran());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("Base Server Sub : " + controlRecord.getBaseServerSubName());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("Base Server Tran : " + controlRecord.getBaseServerTran());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("Message          : " + controlRecord.getDetailMessage());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("PG Name(Phy)     : " + controlRecord.getPhysicalErrorName());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("PG Name(Log)     : " + controlRecord.getLogicalErrorName());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("BR Class Name    : " + controlRecord.getClassErrorName());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("DB Error CD      : " + controlRecord.getDbErrorCode());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("DB Status        : " + controlRecord.getDbStatus());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("DB Message       : " + controlRecord.getDbErrorMessage());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("DB Update Rows   : " + controlRecord.getUpdateTargetCount());
		sBuffer.append(this.lineSeparator);
		sBuffer.append("DB Access Rows   : " + controlRecord.getDbAccessCount());
		sBuffer.append(this.lineSeparator);

		sBuffer.append("DB Error Row No  : " + controlRecord.getUpdateErrorLine());
		sBuffer.append(this.lineSeparator);

	}

	/**
	 * メソッド機能 : メモリのStatusを出力バッファに追加する
	 * 戻り値     : void
	 * @param sBuffer 出力バッファのインスタンス
	 */
	private void appendMemoryStatus(StringBuffer sBuffer) {

		// Total and free memory are read in two separate calls, so they are not a single atomic
		// snapshot.
		long totalMem = runtime.totalMemory();
		long freeMem = runtime.freeMemory();
		DecimalFormat decFormat = new DecimalFormat(PRINT_MEMORY_FORMAT);

		// The "#,##0" pattern adds grouping separators for the default locale; for example free
		// 1234567 and total 2000000 give "1,234,567/2,000,000" in an English locale.
		sBuffer.append(
			"Free/TotalMemory: "
				+ decFormat.format(freeMem)
				+ "/"
				+ decFormat.format(totalMem));
		sBuffer.append(this.lineSeparator);

	}

	public String formatMessage(LogRecord record) {

		String message = "";

		// ConfigLogRecord is tested before WedgeLogRecord, so the first matching type decides the
		// formatting.
		if ((Object) record instanceof ConfigLogRecord) {
			message = formatMessage((ConfigLogRecord) (Object) record);
		}
		else if (record instanceof WedgeLogRecord) {
			message = formatMessage((WedgeLogRecord) record);
		}
		else {
			message = super.formatMessage(record);
		}

		return message;
	}

	/**
	 * メソッド機能 : WedgeLogRecord の出力メッセージを整形してかえす
	 *				現在のバージョンではスーパークラスのメソッドと同じ
	 *				サブクラスでオーバライドし、独自のフォーマットを適用する
	 * 戻り値     : String
	 * @param	record 出力対象のログレコード
	 */
	public String formatMessage(WedgeLogRecord record) {
		return super.formatMessage(record);
	}

	/* (非 Javadoc)
	 * メソッド名		:formatMessage
	 * メソッド機能		:システムログへ出力指定の起動システムログレコードをフォーマットしてかえす
	 * メソッド引数		:ConfigLogRecord記録したログレコード
	 * メソッド戻り値	:フォーマット後の文字列
	 */
	public String formatMessage(ConfigLogRecord record) {

		// No messages give "", and one message gives its toString; ["a", "b"] gives "a", then the
		// separator, then "b".
		Iterator recordIt = record.getMessages().iterator();
		if (!recordIt.hasNext()) {
			return "";
		}

		StringBuffer strBuffer = new StringBuffer(recordIt.next().toString());
		while (recordIt.hasNext()) {
			// append(Object) writes later null entries as "null", but the first element is
			// converted with toString.
			strBuffer.append(this.lineSeparator).append(recordIt.next());
		}

		return strBuffer.toString();
	}

}
