/*
 * Shows a yes/no confirmation over the content pane. The message is input record 0, or the rule
 * parameter when that record is absent. execute returns 1 when RuleLibrary.showConfirmDialog gives
 * YES_OPTION and 6 for any other result.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 外部実行子です。
 * イエス、ノーを聞くメッセージ・ダイアログを表示します。
 * 入力レコードを設定しない場合、ルール起動時のパラメータを
 * ダイアログのメッセージにします。
 *
 *@see RuleLibrary#showConfirmDialog(Component, String)
 */
public class ShowYesNoDialog extends AbstractClient {

	private DataInterface inItem= null;

	public int getIOParameter() {
		inItem = getInRecord(0);
		return 1;
	}
	
	public int execute() {
		
		String message = null;
		if (inItem == null) {
			message = getRuleParameter();
		} else {
			message = inItem.getStringNN();
		}
		
		if (RuleLibrary.showConfirmDialog(getContentPane(), message) == JOptionPane.YES_OPTION) {
			return 1;
		}
		return 6;
	}

	public void exit() {
		inItem = null;
	}
}
