/*
 * Builds five console definitions in memory and saves them to one XML file that the user chooses.
 * Each definition is a ConsoleImpl carrying a title, menu name, menu file path, image file,
 * program manager class and mnemonic key. Four of them also get a list of SubPanel entries, each
 * pairing a menu label with a root element class and a view policy path. All consoles go into one
 * list in creation order, and that list is the single object handed to XMLEncoder, so the XML
 * keeps that order.
 */
package jp.ne.melrodex.wedge.tool12.client.tools;

import java.awt.event.KeyEvent;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.gui.console.ConsoleImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.console.SubPanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.CamcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.DmcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.OmcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.PmcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.Frames;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.Datas;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.Records;
import jp.ne.melrodex.wedge.tool12.common.element.omc.Bases;
import jp.ne.melrodex.wedge.tool12.common.element.omc.Names;
import jp.ne.melrodex.wedge.tool12.common.element.omc.OmcDatas;
import jp.ne.melrodex.wedge.tool12.common.element.omc.Rules;
import jp.ne.melrodex.wedge.tool12.common.element.omc.WBases;
import jp.ne.melrodex.wedge.tool12.common.element.omc.WNames;
import jp.ne.melrodex.wedge.tool12.common.element.omc.WOmcDatas;
import jp.ne.melrodex.wedge.tool12.common.element.omc.WRules;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.Desktops;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.Menus;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.Toolbars;

/**
 * 
 * コンソール定義の一覧をXMLにexportするツール。
 * 
 * 
 */

public class VfConsolesExpoter {
	/**
	 * Resolved once when the class loads. Each console's menu file path is this prefix plus a bare
	 * name; for example, the second console uses the resource path followed by menu/Omc.
	 */
	private final static String MENU_PATH = StaticPolicy.getRESOURCE_PATH()
			+ "menu/";

	/**
	 * Takes no arguments, and argv is ignored. Runs top to bottom: build the list, ask for a
	 * target file, encode, then report.
	 */
	static public void main(final String[] argv) {
		// Raw list holding every ConsoleImpl in the order it is created; it is the root object
		// written to XML.
		final ArrayList consoles = new ArrayList();

		ConsoleImpl console;

		// /////////////////////////////////////////////////////////////////////////
		console = new ConsoleImpl();
		consoles.add(console);
		// Only this first console turns the button view off; the other four set it to true.
		console.setButtonView(false);
		console.setImageFilePath("womc.jpg");
		console.setMenuFilePath(MENU_PATH + "WOmc");
		console.setMenuName("WebtribeOperationMC");
		console.setConsoleTitle("Webtribe OperationManagementConsole");
		// The first two consoles share OmcProgramManager. They differ in image, menu file, names,
		// mnemonic, and in the W-prefixed versus plain element classes of their sub panels.
		console.setProgramManagerClass(OmcProgramManager.class);
		console.setMnemonicKey(KeyEvent.VK_W);

		ArrayList subPanels;
		// A fresh list is created for each console and handed to setSubPanels before any panel is
		// added; each SubPanel below is then appended to it.
		subPanels = new ArrayList();
		console.setSubPanels(subPanels);
		SubPanel subPanel;

		// 名称
		subPanel = new SubPanel();
		subPanel.setMenuName("名称");
		// The root element is given as a Class object, not an instance. The view policy path is a
		// dotted name such as omc.WNames.
		subPanel.setRootElement(WNames.class);
		subPanel.setViewPolicyFilePath("omc.WNames");
		subPanels.add(subPanel);

		// 基本クラス
		subPanel = new SubPanel();
		subPanel.setMenuName("基本クラス");
		subPanel.setRootElement(WBases.class);
		subPanel.setViewPolicyFilePath("omc.WBases");
		subPanels.add(subPanel);

		// ロジッククラス
		subPanel = new SubPanel();
		subPanel.setMenuName("ロジッククラス");
		subPanel.setRootElement(WRules.class);
		subPanel.setViewPolicyFilePath("omc.WRules");
		subPanels.add(subPanel);

		// データクラス
		subPanel = new SubPanel();
		subPanel.setMenuName("データクラス");
		subPanel.setRootElement(WOmcDatas.class);
		subPanel.setViewPolicyFilePath("omc.WDatas");
		subPanels.add(subPanel);

		// /////////////////////////////////////////////////////////////////////////
		console = new ConsoleImpl();
		consoles.add(console);
		console.setButtonView(true);
		console.setImageFilePath("vf_omc.jpg");
		console.setMenuFilePath(MENU_PATH + "Omc");
		console.setMenuName("OperationMC");
		console.setConsoleTitle("OperationManagementConsole");
		console.setProgramManagerClass(OmcProgramManager.class);
		console.setMnemonicKey(KeyEvent.VK_O);

		subPanels = new ArrayList();
		console.setSubPanels(subPanels);

		// 名称
		subPanel = new SubPanel();
		subPanel.setMenuName("名称");
		subPanel.setRootElement(Names.class);
		subPanel.setViewPolicyFilePath("omc.Names");
		subPanels.add(subPanel);

		// 基本クラス
		subPanel = new SubPanel();
		subPanel.setMenuName("基本クラス");
		subPanel.setRootElement(Bases.class);
		subPanel.setViewPolicyFilePath("omc.Bases");
		subPanels.add(subPanel);

		// ロジッククラス
		subPanel = new SubPanel();
		subPanel.setMenuName("ロジッククラス");
		subPanel.setRootElement(Rules.class);
		subPanel.setViewPolicyFilePath("omc.Rules");
		subPanels.add(subPanel);

		// データクラス
		subPanel = new SubPanel();
		subPanel.setMenuName("データクラス");
		subPanel.setRootElement(OmcDatas.class);
		subPanel.setViewPolicyFilePath("omc.Datas");
		subPanels.add(subPanel);

		// /////////////////////////////////////////////////////////////////////////
		console = new ConsoleImpl();
		consoles.add(console);
		console.setButtonView(true);
		console.setImageFilePath("vf_pmc.jpg");
		console.setConsoleTitle("ProjectManagementConsole");
		console.setMenuFilePath(MENU_PATH + "Pmc");
		console.setMenuName("ProjectMC");
		console.setProgramManagerClass(PmcProgramManager.class);
		console.setMnemonicKey(KeyEvent.VK_P);

		subPanels = new ArrayList();
		console.setSubPanels(subPanels);

		// デスクトップ
		subPanel = new SubPanel();
		subPanel.setMenuName("デスクトップ");
		subPanel.setRootElement(Desktops.class);
		// Desktops uses a view policy path ending in .vf, like the client application console
		// below; the other two project panels do not.
		subPanel.setViewPolicyFilePath("pmc.Desktops.vf");
		subPanels.add(subPanel);

		// ツールバーセット
		subPanel = new SubPanel();
		subPanel.setMenuName("ツールバーセット");
		subPanel.setRootElement(Toolbars.class);
		subPanel.setViewPolicyFilePath("pmc.Toolbars");
		subPanels.add(subPanel);

		// メニューセット
		subPanel = new SubPanel();
		subPanel.setMenuName("メニューセット");
		subPanel.setRootElement(Menus.class);
		subPanel.setViewPolicyFilePath("pmc.Menus");
		subPanels.add(subPanel);

		// /////////////////////////////////////////////////////////////////////////
		console = new ConsoleImpl();
		consoles.add(console);
		console.setButtonView(true);
		console.setImageFilePath("vf_dmc.jpg");
		console.setConsoleTitle("DataManagementConsole");
		console.setMenuFilePath(MENU_PATH + "Dmc");
		console.setMenuName("DataMC");
		console.setProgramManagerClass(DmcProgramManager.class);
		console.setMnemonicKey(KeyEvent.VK_D);

		subPanels = new ArrayList();
		console.setSubPanels(subPanels);

		// データ
		subPanel = new SubPanel();
		subPanel.setMenuName("データ");
		subPanel.setRootElement(Datas.class);
		subPanel.setViewPolicyFilePath("dmc.Datas");
		subPanels.add(subPanel);

		// レコード
		subPanel = new SubPanel();
		subPanel.setMenuName("レコード");
		subPanel.setRootElement(Records.class);
		subPanel.setViewPolicyFilePath("dmc.Records");
		subPanels.add(subPanel);

		// /////////////////////////////////////////////////////////////////////////
		console = new ConsoleImpl();
		consoles.add(console);
		console.setButtonView(true);
		console.setImageFilePath("vf_camc.jpg");
		console.setMenuFilePath(MENU_PATH + "Camc");
		console.setMenuName("ClientAMC");
		console.setConsoleTitle("ClientApplicationManagementConsole");
		console.setProgramManagerClass(CamcProgramManager.class);
		// The client application console builds no sub panel list. Its root element and view
		// policy path are set directly on the console instead.
		console.setRootElement(Frames.class);
		console.setViewPolicyFilePath("camc.Frames.vf");
		console.setMnemonicKey(KeyEvent.VK_C);

		// /////////////////////////////////////////////////////////////////////////
		// save XML
		JFileChooser chooser = new JFileChooser(
				"./src/jp/ne/melrodex/wedge/tool12/client/resource/consoles");
		// The chooser starts in a directory given relative to the process working directory and
		// lets only files be picked.
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// A null parent means the dialog has no owner window.
		int result = chooser.showSaveDialog(null);
		// Cancel, close or a dialog error all leave file null, so nothing is written and no
		// message is shown.
		File file = (result == JFileChooser.APPROVE_OPTION) ? chooser
				.getSelectedFile() : null;

		FileOutputStream os = null;
		if (file != null) {
			try {
				os = new FileOutputStream(file);
				// XMLEncoder writes the list and every object reachable from it through its public
				// bean properties.
				XMLEncoder e = new XMLEncoder(os);
				e.writeObject(consoles);
				e.flush();
				e.close();

				// The confirmation appears only when opening and encoding finished without an
				// exception.
				JOptionPane.showMessageDialog(null, file.getPath()
						+ " に保存しました。");
			} catch (Exception ex) {
				// Any failure while opening or writing is only printed to standard error; the user
				// sees no dialog.
				ex.printStackTrace();
			} finally {
				// os is null here only when the FileOutputStream constructor threw, so there is
				// nothing to close.
				if (os != null) {
					try {
						os.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
