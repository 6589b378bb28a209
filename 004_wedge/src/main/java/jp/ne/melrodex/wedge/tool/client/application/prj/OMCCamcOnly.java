/*
 * Loads the SYS definition set at client start-up behind the splash progress dialog, then runs the
 * inherited initialize step. Its steps match the general SYS loader, except that the table, card
 * and tree definitions come from the _CAMCONLY file variants; the program and rule definitions use
 * the same files. Data files fill the inherited data holder, transaction files go to tran, and
 * parsed definitions land in inherited fields. The dialog is static in ProgramManager and is
 * disposed however runProgram ends.
 */
package jp.ne.melrodex.wedge.tool.client.application.prj;

import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

public class OMCCamcOnly extends ProgramManager {
	
	public void runProgram(){
		try {
			ProgramManager.progressDlg.setMessage(
					WedgeMessage.getToolClientMessage("TCI0004"));
			ProgramManager.progressDlg.show();
			ProgramManager.progressDlg.setBackImage(splash);

			// スプラッシュ画面が表示されたら初期化処理を続ける
			try {
				// 18 is eleven data files, two transaction files and five definitions; with no
				// failures the counter finishes at 18 and the bar is full.
				final int progressMax = 18;
				ProgramManager.progressDlg.setMaxValue(progressMax);
				ProgramManager.progressDlg.repaint();

				// One counter covers every group, so an early stop in a group leaves the bar below
				// 18 for the rest of the run.
				int progressCount = 0;

				try {

					Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0005"), 0);

					// Fixed load order; an exception from any file skips the remainder of this
					// group, though the transaction group still runs.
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

					// Part of the same group, so a failure here also skips SYS_DATA and
					// SYS_DATA_TREE.
					data.addXML("TEST.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);
					data.addXML("SYS_DATA.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);

					data.addXML("SYS_DATA_TREE.WDG");
					ProgramManager.progressDlg.setValue(++progressCount);


				} catch (Exception e) {
					e.printStackTrace();
				}
				// Has its own catch, so a failed transaction file does not prevent the definition
				// parsing below.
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
				// The directory comes from configuration and the file name is the CAMCONLY table
				// variant; the text is fetched and parsed with one shared Parser, and any
				// exception here skips every later parse and initialize.
				tableDefinition = parser.parse(
						WedgeLibrary.getStringFromUrl(
								Desktop.config.getWedgeConfXmlTablePath()		//$NON-NLS-1$
								+ "SYS_TABLE_R2_CAMCONLY.WDG"));						//$NON-NLS-1$
				ProgramManager.progressDlg.setValue(++progressCount);


				// カード定義
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"), 0);
				// Card definitions also use the CAMCONLY variant, unlike the general SYS loader.
				cardDefinition = parser.parse(
						WedgeLibrary.getStringFromUrl(
								Desktop.config.getWedgeConfXmlCardPath()		//$NON-NLS-1$
								+ "SYS_CARD_CAMCONLY.WDG"));							//$NON-NLS-1$
				ProgramManager.progressDlg.setValue(++progressCount);

				// ツリー定義
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0009"), 0);
				treeDefinition = parser.parse(
						WedgeLibrary.getStringFromUrl(
								Desktop.config.getWedgeConfXmlTreePath()		//$NON-NLS-1$
								+ "SYS_TREE_R2_CAMCONLY.WDG"));						//$NON-NLS-1$
				ProgramManager.progressDlg.setValue(++progressCount);

				// プログラム定義
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0010"), 0);


				// The program definition uses the same SYS_PROGRAM_R2 file as the general SYS
				// loader, without a CAMCONLY variant.
				programDefinition = parser.parse(WedgeLibrary.getStringFromUrl(
						Desktop.config.getWedgeConfXmlProgramPath()		//$NON-NLS-1$
						+ "SYS_PROGRAM_R2.WDG"));					//$NON-NLS-1$
				ProgramManager.progressDlg.setValue(++progressCount);

				// ルール定義
				Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0012"), 0);

				// The rule definition is the last one set, so initialize runs only after all five
				// parses have returned.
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
			// Runs after success or after any caught exception, closing the splash dialog on every
			// exit path.
			ProgramManager.progressDlg.dispose();
		}
	}

}
