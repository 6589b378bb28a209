/*
 * Unchecked exception that keeps a message code and takes its text from WedgeMessage's tool client
 * messages; the second constructor passes param as the only message argument, and getCode returns
 * the code as given.
 */
package jp.ne.melrodex.wedge.tool12.common.nlibrary;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * メッセージコードを持つツールの実行時例外。
 * メッセージはToolClientのメッセージ資源から取得する(無ければコードそのもの)。
 */
public class ToolException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private String code = null;

	public ToolException(String code, Throwable cause) {
		super(WedgeMessage.getToolClientMessage(code), cause);
		this.code = code;
	}

	public ToolException(String code, String param, Throwable cause) {
		super(WedgeMessage.getToolClientMessage(code, new Object[] { param }), cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
