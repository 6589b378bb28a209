/*
 * Lets focus handling set a panel's border, get its pane menu (which may be null), and stop cell
 * editing, without knowing the panel's class.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.pane;

import java.awt.AWTEvent;

import javax.swing.JMenu;
import javax.swing.border.Border;

/**
 * フォーカスを受けると枠を強調し、ペインのメニューを出すパネル。
 */
public interface IFocusPanel {

	public void setBorder(Border border);

	/** ペインのメニュー(無ければ null) */
	public JMenu getPaneMenu();

	/** 編集中のセルの編集を止める */
	public void editingStopped(AWTEvent e);
}
