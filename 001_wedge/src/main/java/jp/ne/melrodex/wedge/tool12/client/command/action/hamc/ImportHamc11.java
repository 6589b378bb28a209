/*
 * Imports a Hamc from a file the user picks. The shared file chooser is reset to an xml filter and
 * an all-files filter. The file is then read as UTF-8, and ImportOld.createHamc fills a newly
 * built Hamc that already carries the frame's view policy. The element is added to the HamcFrame,
 * given a new minimum id, and appended to the model root list with an InsertCommand notice at its
 * last index. A message is shown, and the element's card gets its errors refreshed and is put into
 * editing mode.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.hamc;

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
import jp.ne.melrodex.wedge.tool12.client.gui.frame.HamcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.ElementImpl;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ImportOld;

/**
 * Developer 11形式で取得したファイルをデベロッパーに取り込む 
 */
public class ImportHamc11 extends AbstractActionCommand {

	/**
	 * コンストラクタ
	 */
	public ImportHamc11() {
		super();
		putValue(Action.NAME, getResourceMessage("hamc.ImportHamc11.001"));
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool12.client.command.action.IActionCommand#action(ActionEvent)
	 */
	public void action(ActionEvent e) throws Exception {
		JFileChooser jfc = StaticPolicy.getInstance().getChooser();
		// The chooser instance comes from StaticPolicy, so earlier filters are removed before this
		// import's two are added.
		StaticPolicy.getInstance().removeFileChooserFilters();
		StaticPolicy.getInstance().addFileChooserFilter(new String[] { "xml" }, "Xml(*.xml)");
		StaticPolicy.getInstance().addFileChooserFilter(new String[] { "" }, "All(*.*)");
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// An empty File clears the file name left over from earlier use of the chooser.
		jfc.setSelectedFile(new File(""));
		int ans = jfc.showOpenDialog(getConsoleFrame());
		// Cancel, or a chooser error, ends the action with nothing read.
		if (ans != JFileChooser.APPROVE_OPTION) {
			return;
		}
		BufferedReader br = null;
		try {
			Hamc element =
				(Hamc) ElementBuilder.getInstance().createElement(Hamc.class);
			((AbstractAmcFrame) getConsoleFrame()).setViewPolicyToRootElement(element);
			br = new BufferedReader(new InputStreamReader(new FileInputStream(jfc.getSelectedFile()), "UTF-8"));
			// The reader is handed over at its first character, and createHamc fills the element
			// from it.
			ImportOld.getInstance().createHamc(element, br);
			if (element != null) {
				((HamcFrame) (Object) getConsoleFrame()).addFrame(element);
				// The id is replaced after parsing, so any id read from the file does not survive
				// the import.
				element.getId().setValue(String.valueOf(ElementImpl.getNewMinimumId()));
				ListElement list = (ListElement) getProgramManager().getModelRoot();
				list.add(element);
				// The notice index is the position of the element just added: with 3 entries
				// before the add, getChildCount is 4 and the index is 3.
				list.fireDataChanged(new InsertCommand(list.getChildCount() - 1, list));
				JOptionPane.showMessageDialog(getConsoleFrame(), getResourceMessage("hamc.ImportHamc11.002"));
				// The cast to RootCard and the getTaskPanel call require that the console card
				// already holds a card for this element at this point.
				RootCard card = (RootCard) getConsoleFrame().getConsoleCard().getChildCard(element);
				card.getTaskPanel().refresh(element.getErrorList());
				card.setEditing(true);
			}
		} catch (UnsupportedEncodingException e1) {
			// The caught failures are only printed; the user gets no message, and any steps
			// already done, such as addFrame, are not undone.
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
