/*
 * Loads the PMC definition set at client start-up behind the splash progress dialog, then hands
 * control to the inherited initialize step. Ten data XML files go into the inherited data holder,
 * two transaction files into tran, and five definition files are fetched from configured URL paths
 * and parsed into the inherited definition fields. The progress dialog is the static one shared
 * through ProgramManager, and it is disposed however runProgram ends.
 */
package jp.ne.melrodex.wedge.tool.client.application.prj;

import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

/**
 * 初期化プログラム定義ファイルの読み込み
 *
 */
public class ApplicationVf extends ProgramManager {
	/**
	 * Every load step raises one local counter by one and pushes it to the dialog, so the bar
	 * position is the number of completed loads.
	 */
	public void runProgram() {
		try {
			ProgramManager.progressDlg.setMessage(
				WedgeMessage.getToolClientMessage("TCI0004"));
			// The dialog is shown first and its background image set after; all loading below runs
			// only once show has returned.
			ProgramManager.progressDlg.show();
			ProgramManager.progressDlg.setBackImage(splash);

			// スプラッシュ画面が表示されたら初期化処理を続ける
			try {
				final int progressMax = 9;
				ProgramManager.progressDlg.setMaxValue(progressMax);
				ProgramManager.progressDlg.repaint();

				// One counter spans all three groups, so a failure that cuts a group short leaves
				// later steps reporting lower values.
				int progressCount = 0;

				try {

					Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0005"), 0);

					// The data files load in this fixed order; if one throws, the rest of this
					// group is skipped, but the transaction group below still runs.
					data.addXML("PMC_USER_TREE.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					data.addXML("PMC_USER.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					data.addXML("PMC_USER_CLASS_TREE.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					data.addXML("PMC_USER_CLASS.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					data.addXML("PMC_DESKTOP_MENUBAR_TREE.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					data.addXML("PMC_DESKTOP_MENUBAR.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					data.addXML("PMC_TOOLBAR_TREE.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					data.addXML("PMC_TOOLBAR.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					data.addXML("PMC_MENU_TREE.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					data.addXML("PMC_MENU.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This group has its own catch, so a failed transaction file does not stop the
				// definition parsing that follows.
				try {
					Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0006"), 0);
					tran.setXML("PMC_TRAN.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					tran.setXML("NAME_MST.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

				} catch (Exception e) {
					e.printStackTrace();
				}

				//parser
				Parser parser = new Parser();

				// テーブル定義
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0007"), 0);
				// Each definition path is the configured directory string joined to a file name,
				// read as text and parsed by one shared Parser; an exception in any of these five
				// skips every later parse and initialize and lands in the outer catch.
				tableDefinition = parser.parse(
					WedgeLibrary.getStringFromUrl(
						Desktop.config.getWedgeConfXmlTablePath()
							+ "PMC_TABLE_VF.WDG"));
				ProgramManager.progressDlg.setValue(++progressCount);


				// カード定義
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"), 0);
				cardDefinition = parser.parse(
					WedgeLibrary.getStringFromUrl(
						Desktop.config.getWedgeConfXmlCardPath()
							+ "PMC_CARD_VF.WDG"));
				ProgramManager.progressDlg.setValue(++progressCount);

				// ツリー定義
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0009"), 0);
				treeDefinition = parser.parse(
					WedgeLibrary.getStringFromUrl(
						Desktop.config.getWedgeConfXmlTreePath()
							+ "PMC_TREE_VF.WDG"));
				ProgramManager.progressDlg.setValue(++progressCount);

				// プログラム定義
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0010"), 0);


				programDefinition = parser.parse(WedgeLibrary.getStringFromUrl(
					Desktop.config.getWedgeConfXmlProgramPath()
						+ "PMC_PROGRAM_VF.WDG"));
				ProgramManager.progressDlg.setValue(++progressCount);

				// ルール定義
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0012"), 0);

				// The rule definition is the last one set, so initialize below runs only after all
				// five parses have returned.
				clientRuleDefinition = parser
					.parse(
						WedgeLibrary.getStringFromUrl(
							Desktop.config.getWedgeConfXmlRulePath()
								+ "PMC_RULE_VF.WDG"));
				ProgramManager.progressDlg.setValue(++progressCount);

				// 定義ファイルの解析 & 初期化処理
				initialize(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after success or after any caught exception, so the splash dialog is closed on
			// every exit path.
			ProgramManager.progressDlg.dispose();
		}
	}
}
