/*
 * Imports one ServerSub type definition from an old-format file the user picks, and adds it to the
 * model. action resets the shared file chooser's filters and opens it for a single file. It builds
 * an empty ServerSub carrying the frame's view policy, and ImportOld fills it from the file read
 * as UTF-8. The new ServerSub is then opened in a frame, given a new id and appended to the model
 * root with an insert notification. Finally its error list is shown in its card's task panel, with
 * the card in editing mode.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.impl.InsertCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractAmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.ElementImpl;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ImportOld;

/**
 * 旧形式ファイルから型定義をインポートする
 */
public class Import11 extends AbstractActionCommand {
	
	public Import11() {
		super();
		putValue(Action.NAME, getResourceMessage("samc.Import11.001"));
	}
	
	/**
	 * The chooser is a shared instance from StaticPolicy, so its old filters are removed before
	 * this action adds its Xml filter and its All filter with an empty extension.
	 */
	public void action(ActionEvent e) throws Exception {
		// キャッシュ
		JFileChooser chooser = StaticPolicy
				.getInstance().getChooser();
		// フィルターリセット
		StaticPolicy.getInstance().removeFileChooserFilters();
		// アクションポリシー
		StaticPolicy.getInstance().addFileChooserFilter(
				new String[] { "xml" },
				"Xml(*.xml)");
		StaticPolicy.getInstance().addFileChooserFilter(
				new String[] { "" },
				"All(*.*)");

		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Selecting an empty File clears any file left selected by an earlier use of the shared
		// chooser.
		chooser.setSelectedFile(new File(""));
		if (chooser.showOpenDialog(getConsoleFrame()) != JFileChooser.APPROVE_OPTION) {
			return ;
		}
		
		ServerSub server = null;
		// The checked exceptions caught below are only printed; action then returns normally with
		// no message, and any steps after the failing one, such as adding the frame or inserting
		// into the model, are skipped.
		try {
			server = (ServerSub) ElementBuilder.getInstance().createElement(ServerSub.class);
			// ビューポリシーを設定
			AbstractAmcFrame frame = (AbstractAmcFrame) getConsoleFrame();
			frame.setViewPolicyToRootElement(server);
			// 型を読む
			ImportOld util = ImportOld.getInstance();
			BufferedReader reader = new BufferedReader (
					new InputStreamReader (
							new FileInputStream(chooser.getSelectedFile()),
							"UTF-8"));
			util.createSamc(server, reader);
			
			if (server != null) {
				// データを登録する
				frame.addFrame(server);
				// The id is assigned after addFrame, and its value comes from
				// ElementImpl.getNewMinimumId().
				server.getId().setValue(String.valueOf(ElementImpl.getNewMinimumId()));
				ListElement listElement = (ListElement) getProgramManager().getModelRoot();
				listElement.add(server);
				// The insert index is childCount - 1, the slot just appended: a root with 4
				// children before add reports index 4.
				listElement.fireDataChanged(new InsertCommand(listElement.getChildCount() - 1, listElement));
				JOptionPane.showMessageDialog(getConsoleFrame(), getResourceMessage("samc.Import11.002"));
				
				RootCard card = (RootCard) getConsoleFrame().getConsoleCard().getChildCard(server);
				card.getTaskPanel().refresh(server.getErrorList());
				card.setEditing(true);
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} 
	}
}
