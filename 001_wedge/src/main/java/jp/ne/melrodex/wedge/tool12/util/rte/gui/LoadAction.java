/*
 * Menu action that lets the user pick a settings file, applies it through SettingFile.load to the
 * GUI's options and to the task vector the ResultTable shows, then redraws the table.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.gui;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.util.rte.RTEPolicy;
import jp.ne.melrodex.wedge.tool12.util.rte.RteCompilerGUI;

/**
 * RTE の設定ファイルを読み、画面の設定とタスク一覧に反映します。
 */
public class LoadAction extends AbstractAction {

	private final ResultTable table;
	private final RteCompilerGUI gui;

	public LoadAction(ResultTable table, RteCompilerGUI gui) {
		super(RTEPolicy.getText("LOAD"));
		this.table = table;
		this.gui = gui;
	}

	public void actionPerformed(ActionEvent e) {
		// The chooser is shared through StaticPolicy, so filters left by other screens are cleared
		// and folder picking is turned off first.
		JFileChooser chooser = StaticPolicy.getInstance().getChooser();
		StaticPolicy.getInstance().removeFileChooserFilters();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (chooser.showOpenDialog(gui) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			SettingFile.load(chooser.getSelectedFile(), gui, table.getTasks());
			table.refresh(0);
		} catch (Exception ex) {
			Log.log(Level.WARNING, ex);
		}
	}
}
