/*
 * Runs the same start-up sequence as ClientTool, but the table and card definitions come from the
 * CAMCONLY files. First the inherited data holder takes five data files while the Wedge log file
 * is open, then tran takes two transaction files. Next six definitions are fetched from configured
 * URLs and parsed, and finally the inherited initialize is called. Thirteen loads advance a
 * progress dialog that is disposed on every exit.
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
 * ClientToolCamcOnlyクラス
 * 
 */
public class ClientToolCamcOnly extends ProgramManager {

	public ClientToolCamcOnly() {
		super();
	}

	/**
	 * 各プログラムを起動します。
	 */
	public void runProgram() {
		// The outer catch covers the definition parsing and initialize, so one unreadable
		// definition stops start-up before initialize is called.
		try {
			// ProgressBar Wanning メッセージ設定
			progressDlg.setMessage(WedgeMessage.getToolClientMessage("TCI0004"));
			progressDlg.show();
			progressDlg.setBackImage(splash);
			// プログレスバーの設定値
			progressDlg.setMaxValue(13);
			// Wedgeのログファイルをオープンします。
			WedgeLogFile.openWedgeLogFile();
			// Counts finished loads: 5 data + 2 transaction + 6 definitions = 13, which matches
			// setMaxValue.
			int i = 0;

			// Caught locally so a bad data file still lets the log file close. The rest of this
			// group is skipped, though, and the bar stays short of 13.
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

			// A failure here is only printed; the definition loads below still run.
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

			// The tree, program, rule and relation definitions reuse the same client files as
			// ClientTool; only the table and card files differ.
			Parser parser = new Parser();

			//ログメッセージ
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0007"),0);
			// テーブル定義をロードする
			tableDefinition = parser.parse(
				WedgeLibrary.getStringFromUrl(
					Desktop.config.getWedgeConfXmlTablePath() + "AMC_CLIENT_TABLE_CAMCONLY.WDG"));
			progressDlg.setValue(++i);

			//ログメッセージ
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"),0);
			// カード定義をロードする
			cardDefinition = parser.parse(
				WedgeLibrary.getStringFromUrl(
					Desktop.config.getWedgeConfXmlCardPath() + "AMC_CLIENT_CARD_CAMCONLY.WDG"));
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
			// Disposes the dialog on both the success path and the early return.
			progressDlg.dispose();
		}
	}
}
