/*
 * Disposes of the main panel when executed; getObject returns null and setObject ignores its
 * input.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

/**
 * コンソールクローズ（そのまま）
 */

public class CloseConsole extends AbstractClientRule {
	/**
	 * ルール実行用
	 *
	 * <b>イベントモデル</b>
	 *
	 @param 無し
	 */
	public void execute() throws Exception {
		pm.mainPanel.dispose();
	}

	/**
	 * GET用
	 */
	public Object[] getObject() {
		return null;
	}

	/**
	 * SET用
	 */
	public void setObject(Object obj[]) {
	}
}
