/*
 * Halts the action when the program manager reports unsaved modifications: execute sets status 1
 * with a message, otherwise status 0, and getObject turns that status into a one-element Boolean
 * array that is TRUE only for 0.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * データが更新されている場合に処理を止めるルール。
 */
public class IfModifiedThenStop extends AbstractClientRule {

	/**
	 * ルールを実行します。
	 * @throws Exception 実行時例外
	 */
	public void execute() throws Exception {
		String message = null;
		// With a definition, its error property is used as message text as is; only without a
		// definition is the TCE0009 key looked up.
		if (definition != null) {
			message = definition.getProperty("error");
		} else {
			message = WedgeMessage.getToolClientMessage("TCE0009");
		}
		if (pm.isModified() == true) {
			action.setStatus(1);
			action.setMessage(message);
		} else {
			action.setStatus(0);
		}
	}

	/**
	 * 何もしません。
	 * @param o 使用しない
	 */
	public void setObject(Object[] o) {}

	/**
	 * 実行結果を返します。
	 * @return 成功時は TRUE、それ以外は FALSE を格納した配列
	 */
	public Object[] getObject() {
		Object[] o = new Object[1];
		if (action.getStatus() == 0) {
			o[0] = Boolean.TRUE;
		} else {
			o[0] = Boolean.FALSE;
		}
		return o;
	}

}
