package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
 * データが更新された場合、警告メッセージを表示するルール。
 */
public class IfModifiedThenWarning extends AbstractClientRule {

	/**
	 * ルールを実行します。
	 * @throws Exception 実行時例外
	 */
	public void execute() throws Exception {
		// Status starts at 0, so unmodified data always passes.
		action.setStatus(0);

		if (pm.isModified() == true) {
			Object yn = ProgramManager.dialog.show("TYPE_SAVE_YESNO");
			// Answering YES only clears the modified flag. Any other answer sets status 2 to stop
			// the caller.
			if (yn.equals("YES")) { // はい
				pm.resetModified();
			} else { // 否
				action.setStatus(2);
			}
		}
	}

	/**
	 * 何もしません。
	 * @param o 使用しない
	 */
	public void setObject(Object[] o) {}

	/**
	 * 常に null を返します。
	 * @return null
	 */
	public Object[] getObject() {
		return null;
	}

}
