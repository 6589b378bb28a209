/*
 * Loads the SYS definition set at client start-up behind the splash progress dialog, then runs the
 * inherited initialize step. Eleven data XML files go into the inherited data holder, two
 * transaction files into tran, and five definition files are fetched from configured URL paths and
 * parsed into the inherited definition fields. The dialog is the static one shared through
 * ProgramManager; each completed load moves its bar one step, and it is disposed however
 * runProgram ends.
 */
package jp.ne.melrodex.wedge.tool.client.application.prj;

import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

public class OMC extends ProgramManager {

	public void runProgram() {
		try {
			ProgramManager.progressDlg.setMessage(
				WedgeMessage.getToolClientMessage("TCI0004"));
			ProgramManager.progressDlg.show();
			ProgramManager.progressDlg.setBackImage(splash);

			// スプラッシュ画面が表示されたら初期化処理を続ける
			try {
				// 18 equals eleven data files plus two transaction files plus five definitions, so
				// a run without failures ends with the counter at 18 and the bar full.
				final int progressMax = 18;
				ProgramManager.progressDlg.setMaxValue(progressMax);
				ProgramManager.progressDlg.repaint();

				// The counter is shared by all groups; when a group stops early its remaining
				// steps are never counted and the bar ends short of 18.
				int progressCount = 0;

				try {

					Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0005"), 0);

					// Data files load in this fixed order; an exception from any of them skips the
					// rest of the group, but transaction loading still goes ahead.
					data.addXML("SYS_NAME.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					data.addXML("SYS_NAME_HD.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);
					
					data.addXML("SYS_BASE.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					data.addXML("SYS_BASE_HD.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);
					
					data.addXML("SYS_DLCP.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					data.addXML("SYS_DLCP_HD.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);
					
					data.addXML("SYS_BUSINESSRULE.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					data.addXML("SYS_BUSINESSRULE_HD.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					// Loaded in the same group as the system files, so a failure here also skips
					// SYS_DATA and SYS_DATA_TREE.
					data.addXML("TEST.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);
					data.addXML("SYS_DATA.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					data.addXML("SYS_DATA_TREE.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);


				} catch (Exception e) {
					e.printStackTrace();
				}
				// Separate catch: a failed transaction file is printed and parsing of the
				// definitions still begins.
				try {
					Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0006"), 0);
					tran.setXML("PSYS_TRAN.WDG");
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
				// Each path is the configured directory string joined to a file name, read as text
				// and parsed by one Parser; any exception in these five parses skips the later
				// ones and initialize.
				tableDefinition = parser.parse(
					WedgeLibrary.getStringFromUrl(
						Desktop.config.getWedgeConfXmlTablePath()		//$NON-NLS-1$
							+ "SYS_TABLE_R2.WDG"));						//$NON-NLS-1$
				ProgramManager.progressDlg.setValue(++progressCount);


				// カード定義
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"), 0);
				cardDefinition = parser.parse(
					WedgeLibrary.getStringFromUrl(
						Desktop.config.getWedgeConfXmlCardPath()		//$NON-NLS-1$
							+ "SYS_CARD.WDG"));							//$NON-NLS-1$
				ProgramManager.progressDlg.setValue(++progressCount);

				// ツリー定義
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0009"), 0);
				treeDefinition = parser.parse(
					WedgeLibrary.getStringFromUrl(
						Desktop.config.getWedgeConfXmlTreePath()		//$NON-NLS-1$
							+ "SYS_TREE_R2.WDG"));						//$NON-NLS-1$
				ProgramManager.progressDlg.setValue(++progressCount);

				// プログラム定義
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0010"), 0);

			
				programDefinition = parser.parse(WedgeLibrary.getStringFromUrl(
					Desktop.config.getWedgeConfXmlProgramPath()		//$NON-NLS-1$
						+ "SYS_PROGRAM_R2.WDG"));					//$NON-NLS-1$
				ProgramManager.progressDlg.setValue(++progressCount);

				// ルール定義
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0012"), 0);

				// The rule definition comes from OMC_RULE.WDG and is the last field set before
				// initialize.
				clientRuleDefinition = parser
					.parse(
						WedgeLibrary.getStringFromUrl(
							Desktop.config.getWedgeConfXmlRulePath()		//$NON-NLS-1$
								+ "OMC_RULE.WDG"));							//$NON-NLS-1$
				ProgramManager.progressDlg.setValue(++progressCount);

				// 定義ファイルの解析 & 初期化処理
				initialize(this);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Disposes the shared dialog after success or any caught exception, so the splash
			// never remains open.
			ProgramManager.progressDlg.dispose();
		}
	}
}
