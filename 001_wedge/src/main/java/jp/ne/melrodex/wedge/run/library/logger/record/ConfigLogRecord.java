/*
 * An INFO record with an empty message that collects lines through message. getMessages returns
 * the live Vector, so lines added later still appear in it.
 */
package jp.ne.melrodex.wedge.run.library.logger.record;

import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.run.common.log.WedgeLogRecord;

/**
 * 起動時の設定値を１行ずつ溜めて、システムログへ１レコードで出力するログレコードです。
 */
public class ConfigLogRecord extends WedgeLogRecord {

	/** 溜めたメッセージ */
	private List messages = new Vector();

	public ConfigLogRecord() {
		super(Level.INFO, "");
	}

	/**
	 * メッセージを１行追加します。
	 * @param message メッセージ
	 */
	public void message(String message) {
		messages.add(message);
	}

	public List getMessages() {
		return messages;
	}
}
