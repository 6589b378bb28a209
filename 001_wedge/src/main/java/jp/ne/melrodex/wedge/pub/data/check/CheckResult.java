/*
 * Holds the outcome of a check: a pass flag plus an error code and message, which the check sets.
 */
package jp.ne.melrodex.wedge.pub.data.check;

/**
 * チェックライブラリのチェック結果です。
 * 結果とエラーコードとエラーメッセージを保持します。
 */
public class CheckResult {

	/**
	 * Defaults to false, so a result whose check never calls setResult reads as a failure, with
	 * null code and message.
	 */
	private boolean result = false;

	private String errorCode = null;

	private String errorMessage = null;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
