/*
 * Halts the action and shows an information dialog when a configured record holds no rows.
 * executeBefore reads the error title and message keys and the xml/record pair to check from the
 * rule definition. execute tests the record's size and sets status 2 and shows the dialog if it is
 * empty, or sets status 0 otherwise. getObject maps status 0 to TRUE and anything else to FALSE.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
 * レコードが存在しない場合の警告ルール。
 */
public class IfRecordIsEmptyThenStop extends AbstractClientRule {
	/**
	 * Resolved in executeBefore, which must run before execute.
	 */
	private WedgeRecord checkRecord = null;
	/**
	 * Holds a message key, not display text; execute resolves it through getToolClientMessage, as
	 * it does the title.
	 */
	private String errorMessage = null;
	private String errorTitle = null;

	/**
	 * IfRecordIsEmptyThenStopクラスのインスタンスを構築します。
	 */
	public IfRecordIsEmptyThenStop() {
		super();
	}

	/**
	 * このオブジェクトの終了処理を行う。
	 */
	public void terminate() {
		checkRecord = null;
		errorMessage = null;
		errorTitle = null;
		super.terminate();
	}

	/**
	 * ガーベッジコレクションにより、このインスタンスが不要になったとき
	 * 自動でインスタンスの終了処理を行う。
	 * @throws Throwable finalize で発生した例外処理
	 */
	public void finalize() throws Throwable {
		// terminate runs first, and super.finalize runs in finally even if terminate throws.
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * 事前処理
	 */
	public void executeBefore() {
		// Each path must match an element in the definition, since getText is called directly on
		// the match.
		errorTitle = definition.matchElement("/rule/error/@title").getText();
		errorMessage = definition.matchElement("/rule/error/@message").getText();
		String xmlName = definition.matchElement("/rule/check-record/@xml").getText();
		String recordName = definition.matchElement("/rule/check-record/@record").getText();
		checkRecord = pm.data.getObject(xmlName, recordName);
	}

	/**
	 * ルールを実行します。
	 */
	public void execute() {
		if (checkRecord.getSize() == 0) {
			// Status 2 makes getObject return FALSE.
			action.setStatus(2);
			// The dialog is a static shared instance, so owner, message type, option type, title
			// and message are all set again before each show.
			ProgramManager.dialog.setOwner(pm.mainPanel);
			ProgramManager.dialog.setMessageType(JOptionPane.INFORMATION_MESSAGE);
			ProgramManager.dialog.setOptionType(JOptionPane.DEFAULT_OPTION);
			ProgramManager.dialog.setTitle(WedgeMessage.getToolClientMessage(errorTitle));
			ProgramManager.dialog.setMessage(WedgeMessage.getToolClientMessage(errorMessage));
			ProgramManager.dialog.show("JOptionPane");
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
