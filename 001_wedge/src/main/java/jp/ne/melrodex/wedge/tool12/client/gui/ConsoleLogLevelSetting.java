/*
 * Builds a menu of radio items, one for each logging level from SEVERE to ALL, with the console
 * handler's current level selected. Choosing an item sets both the logger and the console handler
 * to that level.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * コンソールに出すログのレベルを切り替えるメニュー。
 */
public class ConsoleLogLevelSetting extends JMenu {

	private static final Level[] LEVELS = {
		Level.SEVERE, Level.WARNING, Level.INFO, Level.CONFIG, Level.FINE, Level.FINER, Level.FINEST, Level.ALL };

	public ConsoleLogLevelSetting() {
		super("Log Level");
		ButtonGroup group = new ButtonGroup();
		// When there is no console handler, current is null and no item starts out selected.
		Level current = Log.getConsoleHandler() == null ? null : Log.getConsoleHandler().getLevel();
		for (int i = 0; i < LEVELS.length; i++) {
			final Level level = LEVELS[i];
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(level.getName());
			item.setSelected(level.equals(current));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Log.getLogger().setLevel(level);
					Log.getConsoleHandler().setLevel(level);
				}
			});
			group.add(item);
			add(item);
		}
	}
}
