/*
 * A plain Swing menu created with the given title.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.menu;

import javax.swing.JMenu;

/**
 * ツールのメニュー。
 */
public class ToolMenu extends JMenu {

	public ToolMenu(String text) {
		super(text);
	}
}
