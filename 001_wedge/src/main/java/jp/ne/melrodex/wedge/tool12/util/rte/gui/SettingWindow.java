/*
 * Action that shows the four RTEPolicy values (export folder, two JAR names, charset) as editable
 * fields in an OK/Cancel dialog and writes all four back to the policy singleton only when OK is
 * pressed. The new values apply to later saves, loads and exports that read the policy.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.gui;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.ne.melrodex.wedge.tool12.util.rte.RTEPolicy;

/**
 * RTE の設定 (出力先, CAMC JAR 名, PMC_DESKTOP JAR 名, 文字コード) を編集するメニュー項目。
 */
public class SettingWindow extends AbstractAction {

	private final JFrame owner;

	public SettingWindow(JFrame owner) {
		super(RTEPolicy.getText("SETTING"));
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		RTEPolicy p = RTEPolicy.getInstance();
		// The 30-column width of this field sets the size of every cell, because GridLayout gives
		// all cells the largest preferred size.
		JTextField dir = new JTextField(p.getExportDirPath(), 30);
		JTextField camc = new JTextField(p.getCamcJarFileName());
		JTextField pmc = new JTextField(p.getPmcDesktopJarFileName());
		JTextField charset = new JTextField(p.getCharSet());
		// Four rows of label and field pairs, with 5 pixel gaps.
		JPanel panel = new JPanel(new GridLayout(4, 2, 5, 5));
		panel.add(new JLabel(RTEPolicy.getText("EXPORT_DIR")));
		panel.add(dir);
		panel.add(new JLabel(RTEPolicy.getText("CAMC_JAR")));
		panel.add(camc);
		panel.add(new JLabel(RTEPolicy.getText("PMC_DESKTOP_JAR")));
		panel.add(pmc);
		panel.add(new JLabel(RTEPolicy.getText("CHARSET")));
		panel.add(charset);
		if (JOptionPane.showConfirmDialog(owner, panel, RTEPolicy.getText("SETTING"),
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		p.setExportDirPath(dir.getText());
		p.setCamcJarFileName(camc.getText());
		p.setPmcDesktopJarFileName(pmc.getText());
		p.setCharSet(charset.getText());
	}
}
