/*
 * Imports one frame from a file the user picks and adds it to the open frame list. The file is
 * read as UTF-8 into a new Frame through ImportOld.createCamc. The frame is then shown as a card,
 * given a new id, appended to the model root, and announced to listeners with an InsertCommand.
 * Its card is then put into editing with the frame's errors listed. An IndexOutOfBoundsException
 * is logged as a warning. I/O errors and errors from creating the element are only printed.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.camc.imp;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.impl.InsertCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractAmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.CamcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.ElementImpl;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ImportOld;

public class ImportFrameVer11 extends AbstractActionCommand {

	public ImportFrameVer11() {
		putValue(NAME, getResourceMessage("camc.imp.ImportFrameVer11.001"));

	}

	/**
	 * @param e ActionEvent
	 * @throws Exception 例外発生
	 */
	public void action(ActionEvent e) throws Exception {
		JFileChooser dlg = StaticPolicy.getInstance().getChooser();
		// The chooser is shared through StaticPolicy, so filters left by earlier dialogs are
		// removed before this dialog's two are added.
		StaticPolicy.getInstance().removeFileChooserFilters();
		StaticPolicy.getInstance().addFileChooserFilter(new String[] {"xml"}, "Xml(*.xml)");
		StaticPolicy.getInstance().addFileChooserFilter(new String[] {""}, "All(*.*)");
		dlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Selecting an empty file clears any name left in the shared chooser from its last use.
		dlg.setSelectedFile(new File(""));
		// Any result other than approval, such as cancel or close, ends the action before a file
		// is opened.
		if (dlg.showOpenDialog(getConsoleFrame()) != JFileChooser.APPROVE_OPTION) {
			return;

		}

		BufferedReader inStrm = null;
		try {
			// The element is created through ElementBuilder; the IllegalAccessException and
			// InstantiationException caught below come from this step.
			Frame frame = (Frame) ElementBuilder.getInstance().createElement(Frame.class);
			((AbstractAmcFrame) getConsoleFrame()).setViewPolicyToRootElement(frame);

			// The file is decoded as UTF-8 whatever the platform's default charset is.
			inStrm =
				new BufferedReader(new InputStreamReader(
						new FileInputStream(dlg.getSelectedFile()), "UTF-8"));
			// 取込
			ImportOld imp = ImportOld.getInstance();
			// The reader's contents fill the frame that was already created, rather than a new one
			// being returned.
			imp.createCamc(frame, inStrm);

			if (frame != null) {

				// 取り込んだフレームを表示
				((CamcFrame) getConsoleFrame()).addFrame((frame));

				// 新しいIDを振る
				frame.getId().setValue(String.valueOf((ElementImpl.getNewMinimumId())));

				// 現在の一覧に追加
				ListElement root = (ListElement) getProgramManager().getModelRoot();
				// The frame is appended, and then InsertCommand is given its index as
				// getChildCount() - 1; with 5 children, the new frame is at index 4.
				root.add(frame);

				// 上位モデルへ報告
				root
						.fireDataChanged(new InsertCommand(
								root.getChildCount() - 1, root));

				// The confirmation is modal, so the card switches to editing only after the user
				// dismisses it.
				JOptionPane.showMessageDialog(getConsoleFrame(), getResourceMessage("camc.imp.ImportFrameVer11.002"));

				// 取り込めたフレームについては、自動的に編集へ
				RootCard card = (RootCard) getConsoleFrame().getConsoleCard().getChildCard(frame);
				// The card lookup depends on addFrame having already registered a card for this
				// frame.
				card.getTaskPanel().refresh(frame.getErrorList());
				card.setEditing(true);

				// The frame stays imported and open for editing even when its error list is not
				// empty; only an INFO entry is logged.
				if (frame.getErrorList().getErrors().size() > 0) {
					Log.log(Level.INFO, getResourceMessage("camc.imp.ImportFrameVer11.003"), null);
				}

			}
		} catch (IndexOutOfBoundsException err) {
			// An IndexOutOfBoundsException at any step of the import goes to the application log
			// as a warning.
			Log.log(Level.WARNING, getResourceMessage("camc.imp.ImportFrameVer11.004"), err);

		} catch (UnsupportedEncodingException exce) {
			// The remaining exceptions are printed to standard error only, and no dialog is shown
			// to the user.
			exce.printStackTrace();
		} catch (FileNotFoundException exce) {
			exce.printStackTrace();
		} catch (IOException exce) {
			exce.printStackTrace();
		} catch (IllegalAccessException exce) {
			exce.printStackTrace();
		} catch (InstantiationException exce) {
			exce.printStackTrace();
		}
	}

}
