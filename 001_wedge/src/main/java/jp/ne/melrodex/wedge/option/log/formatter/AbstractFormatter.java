package jp.ne.melrodex.wedge.option.log.formatter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;

/**
 * Wedge のログフォーマッタの基底クラスです。改行文字と、各フォーマッタが共通に使う整形を持ちます。
 */
public abstract class AbstractFormatter extends Formatter {

	/** 改行文字 */
	protected String lineSeparator = System.getProperty("line.separator");

	public String getLineSeparator() {
		return lineSeparator;
	}

	public void setLineSeparator(String lineSeparator) {
		this.lineSeparator = lineSeparator;
	}

	/**
	 * メソッド機能 : ログレコードの出力日時を文字列でかえす
	 * @param record ログレコード
	 */
	protected String getSystemDate(LogRecord record) {
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared, since
		// that class is not thread-safe.
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(record.getMillis()));
	}

	/**
	 * メソッド機能 : エラーメッセージの引数 {メッセージ, ルール論理名, ルール物理名, 戻り値} をかえす
	 * @param logicClass ログを出力したルール(null 可)
	 * @param message メッセージ
	 * @param returnValue ルールの戻り値
	 */
	protected Object[] getDefaultMessageArgs(BusinessRuleInterface logicClass, String message, int returnValue) {
		// This always has four entries, for placeholders {0} to {3}. With a null rule, {1} and {2}
		// stay null.
		Object[] args = new Object[4];
		args[0] = message;
		if (logicClass != null) {
			args[1] = logicClass.getLogicalName();
			args[2] = logicClass.getPhysicalName();
		}
		// As a string, {3} prints exactly as given, for example 1000 rather than the grouped 1,000
		// that a number argument could get.
		args[3] = Integer.toString(returnValue);
		return args;
	}

	/**
	 * メソッド機能 : 例外のスタックトレースを文字列でかえす
	 * @param th 例外
	 */
	protected String getThrowableString(Throwable th) {
		StringWriter sWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(sWriter);
		th.printStackTrace(pWriter);
		pWriter.close();
		return sWriter.toString();
	}

	/**
	 * メソッド機能 : 専用の書式を持たないログレコードを "日時 レベル メッセージ" の１行(例外があれば続けてスタックトレース)でかえす
	 * @param record ログレコード
	 */
	protected String defaultFormat(LogRecord record) {
		StringBuffer sb = new StringBuffer();
		// formatMessage applies the record's parameters. The line always ends with lineSeparator,
		// so a stack trace starts on its own line.
		sb.append(getSystemDate(record)).append(' ').append(record.getLevel()).append(' ').append(super.formatMessage(record)).append(lineSeparator);
		if (record.getThrown() != null) {
			sb.append(getThrowableString(record.getThrown()));
		}
		return sb.toString();
	}
}
