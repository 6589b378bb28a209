/*
 * Option pane look-and-feel that applies the tool's shared font and base background colour to the
 * pane and to every component nested inside it.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import java.awt.Component;
import java.awt.Container;

import javax.swing.plaf.basic.BasicOptionPaneUI;

import jp.ne.melrodex.wedge.tool.client.ColorManager;
import jp.ne.melrodex.wedge.tool.client.FontManager;

/**
 * StandardDialog の JOptionPane 用 UI<br>
 * メッセージとボタンにツールの共通フォント・背景色を使う。
 */
public class StandardDialogUI extends BasicOptionPaneUI {

	protected void installComponents() {
		// super must run first because it creates the message and button components that the
		// styling then walks.
		super.installComponents();
		optionPane.setBackground(ColorManager.COLOR_BASE_BACK);
		setToolStyle(optionPane);
	}

	// 子コンポーネントに共通フォント・背景色を設定
	private void setToolStyle(Container container) {
		Component[] comps = container.getComponents();
		for (int i = 0; i < comps.length; i++) {
			comps[i].setFont(FontManager.getFont());
			comps[i].setBackground(ColorManager.COLOR_BASE_BACK);
			if (comps[i] instanceof Container) {
				// Recursion reaches components at any depth, such as buttons inside a button
				// panel.
				setToolStyle((Container) comps[i]);
			}
		}
	}
}
