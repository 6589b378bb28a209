/*
 * Holds helpers shared by rules. yesNoDialog borrows the program-wide ProgramManager.dialog, shows
 * a yes/no question owned by the program's main panel, and returns true only when the answer is
 * YES.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.awt.Window;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
 * ルールライブラリ
 *
 */
public class RuleLibrary {

	/**
	 * コンストラクタ
	 *
	 */
	public RuleLibrary() {
		super();
	}

	/**
	 * はい、いいえ選択ダイアログを表示します
	 *
	 * @param pm プログラムマネージャ
	 * @param message メッセージ
	 * @param title タイトル
	 * @return はい(true)
	 */
	public static boolean yesNoDialog(ProgramManager pm, String message, String title) {
		boolean ret = false;
		Window oldOwner = null;
		try {
			oldOwner = ProgramManager.dialog.getOwner();
			ProgramManager.dialog.setOwner(pm.mainPanel);
			ProgramManager.dialog.setTitle(title);
			ProgramManager.dialog.setMessage(message);
			ProgramManager.dialog.setMessageType(JOptionPane.QUESTION_MESSAGE);
			ProgramManager.dialog.setOptionType(JOptionPane.YES_NO_OPTION);
			ret = ProgramManager.dialog.show("JOptionPane").equals("YES");
			// Putting back the earlier owner leaves the shared dialog attached where other callers
			// set it.
			ProgramManager.dialog.setOwner(oldOwner);

		} finally {
			oldOwner = null;
		}
		return ret;
	}

}
