/*
 * Log record that adds an error code to the Wedge record; the code is null until setErrorCode is
 * called.
 */
package jp.ne.melrodex.wedge.run.common.log;

import java.util.logging.Level;

/**
 * エラーコードを持つ Wedge のログレコードです。
 */
public class ErrorLogRecord extends WedgeLogRecord {

	/** エラーコード */
	private String errorCode = null;

	public ErrorLogRecord(Level level, String msg) {
		super(level, msg);
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
