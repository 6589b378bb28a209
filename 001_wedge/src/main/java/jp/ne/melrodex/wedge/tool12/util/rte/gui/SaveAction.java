/*
 * Menu action that asks for a target file with the shared StaticPolicy chooser and writes the
 * current options and task list to it through SettingFile.save.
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
 * 画面の設定とタスク一覧を RTE の設定ファイルに保存します。
 */
public class SaveAction extends AbstractAction {

	private final ResultTable table;
	private final RteCompilerGUI gui;

	public SaveAction(ResultTable table, RteCompilerGUI gui) {
		super(RTEPolicy.getText("SAVE"));
		this.table = table;
		this.gui = gui;
	}

	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = StaticPolicy.getInstance().getChooser();
		// Filters left on the shared chooser by other screens are removed before it is shown.
		StaticPolicy.getInstance().removeFileChooserFilters();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (chooser.showSaveDialog(gui) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// Cancelling writes nothing; any failure while writing is only logged at WARNING.
		try {
			SettingFile.save(chooser.getSelectedFile(), gui, table.getTasks());
		} catch (Exception ex) {
			Log.log(Level.WARNING, ex);
		}
	}
}
