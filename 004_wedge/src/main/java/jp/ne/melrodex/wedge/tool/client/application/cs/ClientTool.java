/*
 * Loads the client set of Wedge definitions behind a splash progress dialog, then calls the
 * inherited initialize with this object. The five data files go to the inherited data holder while
 * the Wedge log file is open, and two transaction files go to tran. Six definition files are then
 * read from configured URLs and parsed into the inherited definition fields. The thirteen loads
 * each advance the dialog by one step, and the dialog is disposed however runProgram ends.
 */
package jp.ne.melrodex.wedge.tool.client.application.cs;

import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeLogFile;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

/**
 * ClientToolクラス
 */
public class ClientTool extends ProgramManager {

	public ClientTool(){
		super();
	}

	/**
	 * Client用のプログラムを起動します。
	 */
	public void runProgram() {
		// An exception from any definition load or from initialize ends up in the outer catch, so
		// initialize runs only after all six definitions have parsed.
		try {
			// ProgressBar Wanning メッセージ設定
			progressDlg.setMessage(WedgeMessage.getToolClientMessage("TCI0004"));
			progressDlg.show();
			progressDlg.setBackImage(splash);
			// プログレスバーの設定値
			progressDlg.setMaxValue(13);
			// Wedgeのログファイルをオープンします。
			WedgeLogFile.openWedgeLogFile();
			// Progress counter shared by all three load groups; the prefix increments make the
			// first finished load show 1 and the thirteenth show 13, the maximum set above.
			int i = 0;

			// Errors here are caught locally so that the log file below is still closed and
			// loading goes on. A failure skips the rest of this group, and the counter then
			// finishes below 13.
			try {
				// ログメッセージ
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0005"), 0);

				data.addXML("CS_TREE.WDG");
				progressDlg.setValue(++i);
				data.addXML("CS.WDG");
				progressDlg.setValue(++i);
				data.addXML("CS_WORK.WDG");
				progressDlg.setValue(++i);
				data.addXML("CALL_STRAN.WDG");
				progressDlg.setValue(++i);
				data.addXML("TEST.WDG");
				progressDlg.setValue(++i);
			} catch(Exception e) {
				e.printStackTrace();
			}

			// Wedgeのログファイルをクローズします。
			WedgeLogFile.closeWedgeLogFile();

			// Same local catch as the data group: a failed transaction load does not stop the
			// definition loads that follow.
			try {
				// ログメッセージ
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0006"), 0);

				tran.setXML("AMC_CLIENT_TRAN.WDG");
				progressDlg.setValue(++i);
				tran.setXML("NAME_MST.WDG");
				progressDlg.setValue(++i);
			} catch(Exception e) {
				e.printStackTrace();
			}

			// One parser instance is reused for all six definition strings.
			Parser parser = new Parser();

			//ログメッセージ
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0007"),0);
			// テーブル定義をロードする
			tableDefinition = parser.parse(
				WedgeLibrary.getStringFromUrl(
					Desktop.config.getWedgeConfXmlTablePath() + "AMC_CLIENT_TABLE.WDG"));
			progressDlg.setValue(++i);

			//ログメッセージ
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"),0);
			// カード定義をロードする
			cardDefinition = parser.parse(
				WedgeLibrary.getStringFromUrl(
					Desktop.config.getWedgeConfXmlCardPath() + "AMC_CLIENT_CARD.WDG"));
			progressDlg.setValue(++i);

			//ログメッセージ
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0009"),0);
			// tree定義をロードする
			treeDefinition  = parser.parse(
				WedgeLibrary.getStringFromUrl(
					Desktop.config.getWedgeConfXmlTreePath() + "AMC_CLIENT_TREE.WDG"));
			progressDlg.setValue(++i);

			//ログメッセージ
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0010"),0);
			// program定義をロードする
			programDefinition = parser.parse(
				WedgeLibrary.getStringFromUrl(
					Desktop.config.getWedgeConfXmlProgramPath() + "AMC_CLIENT_PROGRAM.WDG"));
			progressDlg.setValue(++i);

			// ログメッセージ
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0012"),0);
			// Rule定義をロードする
			clientRuleDefinition = parser.parse(
				WedgeLibrary.getStringFromUrl(
					Desktop.config.getWedgeConfXmlRulePath() + "AMC_CLIENT_RULE.WDG"));
			progressDlg.setValue(++i);

			// ログメッセージ
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0013"),0);
			// Relation定義をロードする
			relationDefinition = parser.parse(
					WedgeLibrary.getStringFromUrl(
					Desktop.config.getWedgeConfXmlClientPath() + "CS_RELATION.WDG"));
			progressDlg.setValue(++i);

			// 各プログラムの起動
			this.initialize(this);

		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			// Runs on success and on failure alike, so the dialog never outlives runProgram.
			progressDlg.dispose();
		}
	}

}
