/*
 * Loads the client tool's data and definitions for the CAMCONLY setup, and marks edited frame data
 * as needing recompilation. runProgram fills the data and tran containers and then parses the
 * table and card definitions from their CAMCONLY files. It also parses the tree, program, rule and
 * relation files, and after all that calls initialize(this). The data, tran, progressDlg and
 * definition fields it fills are inherited from ProgramManager, and the loading order decides what
 * initialize can use. setModified resets only the CS_FRAME compiled flag before calling the base
 * class.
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
 * CtoSサーバツールCamcOnlyクライアント
 *
 */
public class ClientToolCamcOnly extends ProgramManager {

	/**
	 * コンストラクタ
	 *
	 */
	public ClientToolCamcOnly() {
		super();
	}

	/**
	 * 変更済み状態をセットします。
	 *
	 */
	public void setModified() {

		WedgeRecord workFrame = null;

		try {
			// With data null, or with CS_FRAME missing or empty, nothing is reset, but
			// super.setModified still runs. Only the first row's COMPILED field changes.
			if (data != null) {
				workFrame = data.getObject("CS", "CS_FRAME");
				if (workFrame != null && workFrame.getSize() > 0) {
					workFrame.firstObject().getObject("COMPILED").setValue("0");
				}
			}
		} finally {
			workFrame = null;
		}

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
			// The 14 steps are 6 data files plus 2 transaction files plus 6 parsed definitions. A
			// failed step leaves the bar below 14 because its increment and the later ones in the
			// same block are skipped.
			progressDlg.setMaxValue(14);

			// The log file stays open only for the data loads. The inner catch swallows load
			// errors so the close call is always reached before business logic loads.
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

			// A failure while loading the transaction definitions is printed here, and parsing of
			// the definitions still follows.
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

			parser = new Parser();
			//テーブル情報をロード
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0007"), 0);	//テーブルデータをロードします
			// Parsing errors from here on propagate to the outer catch, which skips every later
			// definition and the initialize call.
			tableDefinition = parser.parse(
					WedgeLibrary.getStringFromUrl(
							Desktop.config.getWedgeConfXmlTablePath() + "AMC_CLIENT_TABLE_CAMCONLY.WDG"));
			progressDlg.setValue(++progressValue);

			//カード情報をロード
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"), 0);	//カードデータをロードします
			cardDefinition = parser.parse(
					WedgeLibrary.getStringFromUrl(
							Desktop.config.getWedgeConfXmlCardPath() + "AMC_CLIENT_CARD_CAMCONLY.WDG"));
			progressDlg.setValue(++progressValue);

			//ツリー情報をロード
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0009"), 0);	//ツリーデータをロードします
			treeDefinition = parser.parse(
					WedgeLibrary.getStringFromUrl(
							Desktop.config.getWedgeConfXmlTreePath() + "AMC_CLIENT_TREE.WDG"));
			progressDlg.setValue(++progressValue);
			
			//サブプログラム情報をロード
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0010"), 0);	//サブプログラム情報をロードします
			programDefinition = parser.parse(
					WedgeLibrary.getStringFromUrl(
							Desktop.config.getWedgeConfXmlProgramPath() + "AMC_CLIENT_PROGRAM.WDG"));
			progressDlg.setValue(++progressValue);

			//ルール情報をロード
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0012"), 0);	//ルールデータをロードします
			clientRuleDefinition = parser.parse(
					WedgeLibrary.getStringFromUrl(
							Desktop.config.getWedgeConfXmlRulePath() + "AMC_CLIENT_RULE.WDG"));
			progressDlg.setValue(++progressValue);

			//リレーション情報をロード
			Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0013"), 0);	//リレーションデータをロードします
			relationDefinition = parser.parse(
					WedgeLibrary.getStringFromUrl(
							Desktop.config.getWedgeConfXmlClientPath() + "CS_RELATION.WDG"));
			progressDlg.setValue(++progressValue);

			//初期データセット
			initialize(this);

		} catch (Exception ex) {
			// The exception is only printed, and the finally closes the progress dialog in every
			// case.
			ex.printStackTrace();
		} finally {
			//プログレス画面クローズ
			progressDlg.dispose();
		}

	}

}
