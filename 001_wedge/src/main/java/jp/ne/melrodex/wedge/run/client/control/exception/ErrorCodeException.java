/*
 * Exception that carries an error code and its message arguments; the message text is looked up
 * from both when the exception is built, and both are kept for callers.
 */
package jp.ne.melrodex.wedge.run.client.control.exception;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * エラーコードとメッセージ引数を持つ例外。メッセージはエラーメッセージリソースから取る。
 */
public class ErrorCodeException extends Exception {

	private String errorCode;

	private Object[] arguments;

	public ErrorCodeException(String errorCode, Object[] arguments) {
		super(WedgeMessage.getErrorMessage(errorCode, arguments));
		this.errorCode = errorCode;
		// The array is stored as given, so later changes by the caller show through getArguments.
		this.arguments = arguments;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public Object[] getArguments() {
		return arguments;
	}
}
