/*
 * Loads the server set of Wedge definitions with the same sequence and progress steps as the
 * client tools, then calls the inherited initialize. The data files are shared with the client
 * tools, and the transaction, table, card, tree, program and rule files are the AMC_SERVER
 * variants. The relation definition reuses CS_RELATION.WDG. A splash progress dialog counts the
 * thirteen loads and is disposed on every exit.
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
 * ServerToolクラス
 * 
 */
public class ServerTool extends ProgramManager {

	public ServerTool(){
		super();
	}

	/**
	 * Server用のプログラムを起動します。
	 */
	public void runProgram() {
		// Any exception outside the two inner blocks, whether while parsing a definition or inside
		// initialize, is printed, and runProgram then returns.
		try {
			// ProgressBar Wanning メッセージ設定
			progressDlg.setMessage(WedgeMessage.getToolClientMessage("TCI0004"));
			progressDlg.show();
			progressDlg.setBackImage(splash);
			// プログレスバーの設定値
			progressDlg.setMaxValue(13);
			// Wedgeのログファイルをオープンします。
			WedgeLogFile.openWedgeLogFile();
			// Incremented before each setValue, so the bar shows 1 after the first data file and
			// 13 after the relation definition.
			int i = 0;

			// The local catch keeps the log-file close below reachable when a data file fails. The
			// remaining data files are skipped, leaving the counter below 13.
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

			try {
				// ログメッセージ
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0006"), 0);

				// Server transaction file in place of the client one; NAME_MST.WDG, loaded next,
				// is shared with the client tools.
				tran.setXML("AMC_SERVER_TRAN.WDG");
				progressDlg.setValue(++i);
				tran.setXML("NAME_MST.WDG");
				progressDlg.setValue(++i);
			} catch(Exception  e) {
				e.printStackTrace();
			}

			// One parser is reused for all six definitions. The server files fill the same
			// inherited fields as in the client tools, including clientRuleDefinition, which here
			// receives AMC_SERVER_RULE.WDG.
			Parser parser = new Parser();

			//ログメッセージ
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0007"),0);
			// テーブル定義をロードする
			tableDefinition = parser.parse(
				WedgeLibrary.getStringFromUrl(
					Desktop.config.getWedgeConfXmlTablePath() + "AMC_SERVER_TABLE.WDG"));
			progressDlg.setValue(++i);

			//ログメッセージ
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"),0);
			// カード定義をロードする
			cardDefinition = parser.parse(
				WedgeLibrary.getStringFromUrl(
					Desktop.config.getWedgeConfXmlCardPath() + "AMC_SERVER_CARD.WDG"));
			progressDlg.setValue(++i);

			//ログメッセージ
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0009"),0);
			// tree定義をロードする
			treeDefinition  = parser.parse(
				WedgeLibrary.getStringFromUrl(
					Desktop.config.getWedgeConfXmlTreePath() + "AMC_SERVER_TREE.WDG"));
			progressDlg.setValue(++i);

			//ログメッセージ
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0010"),0);
			// program定義をロードする
			programDefinition = parser.parse(
				WedgeLibrary.getStringFromUrl(
					Desktop.config.getWedgeConfXmlProgramPath() + "AMC_SERVER_PROGRAM.WDG"));
			progressDlg.setValue(++i);

			// ログメッセージ
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0012"),0);
			// Rule定義をロードする
			clientRuleDefinition = parser.parse(
				WedgeLibrary.getStringFromUrl(
					Desktop.config.getWedgeConfXmlRulePath() + "AMC_SERVER_RULE.WDG"));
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
			// Always disposes the dialog, whether runProgram returns early or finishes normally.
			progressDlg.dispose();
		}
	}
}
