/*
 * LogRecord that can carry the control record current when the log was written. The field is null
 * unless setControlRecord is called, so formatters must handle a missing control record.
 */
package jp.ne.melrodex.wedge.run.common.log;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;

/**
 * Wedge のログレコードです。出力時のコントロールレコードを保持できます。
 */
public class WedgeLogRecord extends LogRecord {

	/** ログ出力時のコントロールレコード */
	private ControlRecordInterface controlRecord = null;

	public WedgeLogRecord(Level level, String msg) {
		super(level, msg);
	}

	public ControlRecordInterface getControlRecord() {
		return controlRecord;
	}

	public void setControlRecord(ControlRecordInterface controlRecord) {
		this.controlRecord = controlRecord;
	}
}
