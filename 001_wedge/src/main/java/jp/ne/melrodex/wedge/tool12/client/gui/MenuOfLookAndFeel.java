/*
 * Builds a radio menu of the installed look and feels, selecting the one whose class name matches
 * the active look and feel. Choosing an item sets that look and feel in UIManager and refreshes
 * the component tree of each frame. Any exception is logged as a warning.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * インストールされている LookAndFeel を選ぶメニュー。選ぶと開いている全ウィンドウに適用します。
 */
public class MenuOfLookAndFeel extends JMenu {

	public MenuOfLookAndFeel(final Component owner) {
		super("LookAndFeel");
		ButtonGroup group = new ButtonGroup();
		String current = UIManager.getLookAndFeel() == null ? null : UIManager.getLookAndFeel().getClass().getName();
		UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
		for (int i = 0; i < infos.length; i++) {
			final String className = infos[i].getClassName();
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(infos[i].getName());
			item.setSelected(className.equals(current));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						UIManager.setLookAndFeel(className);
						// Frame.getFrames includes every frame the application has created, hidden
						// ones too, so each one is redrawn with the new look.
						Frame[] frames = Frame.getFrames();
						for (int j = 0; j < frames.length; j++) {
							SwingUtilities.updateComponentTreeUI(frames[j]);
						}
					} catch (Exception ex) {
						Log.log(Level.WARNING, ex);
					}
				}
			});
			group.add(item);
			add(item);
		}
	}
}
