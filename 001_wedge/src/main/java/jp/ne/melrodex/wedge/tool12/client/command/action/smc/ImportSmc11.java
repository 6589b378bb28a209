/*
 * Imports an SMC from a user-chosen XML file in the older format, read as UTF-8. A blank Smc is
 * built, given the frame's view policy and filled by ImportOld. It then gets a new minimum id, is
 * appended to the model root with an insert notification, and opens in edit mode on its card with
 * its error list. Read or instantiation failures are printed, and the method returns normally.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.smc;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.impl.InsertCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractAmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.SmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.ElementImpl;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ImportOld;

/**
 * 自动遷移定義(SMC)インポートクラス。
 * <p>
 * 旧形式のXMLファイル(UTF-8)をインポートする。
 * 
 */
public class ImportSmc11 extends AbstractActionCommand {

	public ImportSmc11() {
		super();
		putValue(NAME, getResourceMessage("smc.ImportSmc11.001"));
	}
	
	public void action(ActionEvent e) throws Exception {
		JFileChooser chooser = StaticPolicy.getInstance().getChooser();
		// Clears filters left on the shared chooser by earlier uses, then adds the XML and
		// all-files filters.
		StaticPolicy.getInstance().removeFileChooserFilters();
		StaticPolicy.getInstance().addFileChooserFilter(
				new String[] {"xml"}, "Xml(*.xml)");
		StaticPolicy.getInstance().addFileChooserFilter(
				new String[] {""}, "All(*.*)");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Resets any earlier selection, so the dialog opens with no file chosen.
		chooser.setSelectedFile(new File(""));
		int result = chooser.showOpenDialog(getConsoleFrame());
		// Cancelling or closing the chooser ends the action with nothing built.
		if (result != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			Smc smc = (Smc)ElementBuilder.getInstance().createElement(Smc.class);
			((AbstractAmcFrame)getConsoleFrame()).setViewPolicyToRootElement(smc);
			ImportOld.getInstance().createSmc(smc, new BufferedReader(
					new InputStreamReader(new FileInputStream(
							chooser.getSelectedFile()), "UTF-8")));
			if (smc != null) {
				((SmcFrame)getConsoleFrame()).addFrame(smc);
				//  通常の初期ＩＤとは異なる値を設定する。
				smc.getId().setValue(
						String.valueOf(ElementImpl.getNewMinimumId()));
				ListElement servers
				= (ListElement)getProgramManager().getModelRoot();
				servers.add(smc);
				// The index is childCount - 1, the slot of the element just appended: with 4
				// children after the add, the insert is reported at index 3.
				servers.fireDataChanged(new InsertCommand(
						servers.getChildCount() - 1, servers));
				JOptionPane.showMessageDialog(getConsoleFrame(), 
						getResourceMessage("smc.ImportSmc11.002"));
				RootCard card 
					= ((RootCard)getConsoleFrame().getConsoleCard()
							.getChildCard(smc));
				// Shows the element's error list on its card, then opens the card for editing.
				card.getTaskPanel().refresh(smc.getErrorList());
				card.setEditing(true);
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e2) {
			e2.printStackTrace();
		} catch (InstantiationException e2) {
			e2.printStackTrace();
		}
	}
}
