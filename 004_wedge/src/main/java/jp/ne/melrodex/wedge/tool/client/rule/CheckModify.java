/*
 * When the program has unsaved changes, shows the "TYPE_SAVE_YESNO" dialog; "YES" clears the
 * modified flag, and any other answer sets result to false and status to 2.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
 * データの保存の確認を行うルール
 */
public class CheckModify extends AbstractTablePanelBeforeRule {

	/**
	 * 実行
	 */
	public void execute() throws Exception {
		try {
			action.setStatus(0);
			if (pm.isModified()) {
				String dialogResult =
					ProgramManager.dialog.show("TYPE_SAVE_YESNO");
				if (dialogResult.equals("YES")) {
					pm.resetModified();
				} else {
					result = false;
					action.setStatus(2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
	}
}
