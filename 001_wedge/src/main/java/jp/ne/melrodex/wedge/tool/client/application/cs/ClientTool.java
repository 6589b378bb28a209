/*
 * Loads everything the CtoS client tool needs before its screens can be used, and marks edited
 * data as needing recompilation. runProgram shows a progress dialog and loads six data definitions
 * into data and two business-logic definitions into tran. It then parses six configuration files
 * into the table, card, tree, program, rule and relation definition fields and finally calls
 * initialize(this). All of this state is inherited from ProgramManager, so initialize only sees
 * the definitions that loaded before it. setModified clears the compiled flag on the frame and
 * server-sub records before handing off to the base class.
 */
package jp.ne.melrodex.wedge.tool.client.application.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeLogFile;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

/**
 * CtoSサーバツールクライアント
 *
 */
public class ClientTool extends ProgramManager {

	/**
	 * コンストラクタ
	 *
	 */
	public ClientTool() {

	}

	/**
	 * 変更済み状態をセットします。
	 *
	 */
	public void setModified() {

		WedgeRecord workFrame = null;
		WedgeRecord workServerSub = null;

		try {
			// When data is null, or when a record set is missing or empty, that set is skipped,
			// and only the first row of a non-empty set is reset.
			if (data != null) {
				workFrame = data.getObject("CS", "CS_FRAME");
				if (workFrame != null && workFrame.getSize() > 0) {
					workFrame.firstObject().getObject("COMPILED").setValue("0");
				}
				workServerSub = data.getObject("CS", "CS_SERVERSUB");
				if (workServerSub != null && workServerSub.getSize() > 0) {
					workServerSub.firstObject().getObject("COMPILED").setValue("0");
				}
			}
		} finally {
			workFrame = null;
			workServerSub = null;
		}

		// The base-class call runs after both resets and still runs when data is null.
		super.setModified();

	}

	/**
	 * プログラムを開始します。
	 *
	 */
	public void runProgram() {

		Parser parser = null;
		int progressValue = 0;

		try {

			//プログレスダイアログ表示
			progressDlg.setMessage(WedgeMessage.getToolClientMessage("TCI0004"));	//しばらくお待ちください。
			progressDlg.show();
			progressDlg.setBackImage(splash);
			// The maximum is 14 because six addXML steps, two setXML steps and six parsed
			// definitions each add one to progressValue, so the bar reaches 14 only when every
			// step succeeds.
			progressDlg.setMaxValue(14);

			// The log file is open only around the data loads. The inner catch absorbs a load
			// failure, so closeWedgeLogFile is still reached, but the increments after the failed
			// step are skipped and the bar ends short.
			WedgeLogFile.openWedgeLogFile();
			try {

				// データテーブル作成
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0005"), 0);	//データテーブルをロードします
				data.addXML("CS_TREE.WDG");
				progressDlg.setValue(++progressValue);
				data.addXML("CS.WDG");
				progressDlg.setValue(++progressValue);
				data.addXML("CS_WORK.WDG");
				progressDlg.setValue(++progressValue);
				data.addXML("FILTER.WDG");
				progressDlg.setValue(++progressValue);
				data.addXML("CALL_STRAN.WDG");
				progressDlg.setValue(++progressValue);
				data.addXML("TEST.WDG");
				progressDlg.setValue(++progressValue);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			WedgeLogFile.closeWedgeLogFile();

			// Business-logic loading has its own catch, so a failed transaction file is printed
			// and parsing still goes ahead.
			try {

				//ユーザーフォーム作成
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0006"), 0);	//ビジネスロジックをロードします
				tran.setXML("AMC_CLIENT_TRAN.WDG");
				progressDlg.setValue(++progressValue);
				tran.setXML("NAME_MST.WDG");
				progressDlg.setValue(++progressValue);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// One Parser serves all six definitions. Errors here have no local catch, so the first
			// failure skips the remaining definitions and initialize and lands in the outer catch.
			parser = new Parser();
			//テーブル情報をロード
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0007"), 0);	//テーブルデータをロードします
			tableDefinition =
				parser.parse(
					WedgeLibrary.getStringFromUrl(
						Desktop.config.getWedgeConfXmlTablePath() + "AMC_CLIENT_TABLE.WDG"));
			progressDlg.setValue(++progressValue);

			//カード情報をロード
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"), 0);	//カードデータをロードします
			cardDefinition =
				parser.parse(
					WedgeLibrary.getStringFromUrl(
						Desktop.config.getWedgeConfXmlCardPath() + "AMC_CLIENT_CARD.WDG"));
			progressDlg.setValue(++progressValue);

			//ツリー情報をロード
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0009"), 0);	//ツリーデータをロードします
			treeDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlTreePath() + "AMC_CLIENT_TREE.WDG"));
			progressDlg.setValue(++progressValue);
			
			//サブプログラム情報をロード
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0010"), 0);	//サブプログラム情報をロードします
			programDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlProgramPath() + "AMC_CLIENT_PROGRAM.WDG"));
			progressDlg.setValue(++progressValue);

			//ルール情報をロード
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0012"), 0);	//ルールデータをロードします
			clientRuleDefinition =
				parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlRulePath() + "AMC_CLIENT_RULE.WDG"));
			progressDlg.setValue(++progressValue);

			//リレーション情報をロード
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0013"), 0);	//リレーションデータをロードします
			relationDefinition =
				parser.parse(
					WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlClientPath() + "CS_RELATION.WDG"));
			progressDlg.setValue(++progressValue);


			//初期データセット
			initialize(this);

		} catch (Exception ex) {
			// Failures are only printed, and the finally disposes the progress dialog whether
			// loading ended normally or not.
			ex.printStackTrace();
		} finally {
			//プログレス画面クローズ
			progressDlg.dispose();
		}

	}


}
