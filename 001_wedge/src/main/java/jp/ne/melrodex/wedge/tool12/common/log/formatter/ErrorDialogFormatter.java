/*
 * Formats records for the error dialog in SimpleFormatter's layout, after detaching the exception
 * so that the standard layout adds no trace. Source class and method are blanked. For any
 * throwable other than ToolException, a stack trace cut to five lines is appended.
 */
package jp.ne.melrodex.wedge.tool12.common.log.formatter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;

/**
 * エラーダイアログ用のフォーマッタクラス。 渡された例外を見やすくするためフォーマットします。
 *  
 */
public class ErrorDialogFormatter extends SimpleFormatter {

	/**
	 * ログレコードを文字列に変換します。
	 *  
	 */
	public synchronized String format(LogRecord record) {
		Throwable throwable = record.getThrown();

		// Changes the record passed in, so any handler that formats this same record later sees no
		// thrown exception and blank source fields.
		record.setThrown(null);
		record.setSourceClassName("");
		record.setSourceMethodName("");
		String msg = super.format(record);
		if (throwable != null) {
			if (throwable instanceof ToolException) {
				// ToolExceptionにはスタックトレースを付加しません。
			} else {
				msg += "\n" + getFirstString(throwable);
			}
		}
		return msg;
	}

	/**
	 * @param throwable
	 * @return
	 */
	private String getFirstString(Throwable throwable) {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			throwable.printStackTrace(pw);
			pw.close();
			String transactionDataDump = sw.toString();

			// Keeps at most the first five printed lines. For example, a 12-line trace gives 5
			// lines plus "...  more", and a 3-line trace gives all 3 lines with no suffix.
			String[] lines = transactionDataDump.split("\n");
			final int MAX_LINE = 5;
			int maxLine = MAX_LINE;
			if (lines.length < maxLine)
				maxLine = lines.length;

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < maxLine; i++) {
				sb.append(lines[i]).append("\n");
			}
			if (maxLine < lines.length) {
				sb.append("...  more");
			}
			return sb.toString();
		} catch (Exception ex) {
			// If printing the trace fails, only the throwable's message is used, and that message
			// may be null.
			return throwable.getMessage();
		}
	}
}
