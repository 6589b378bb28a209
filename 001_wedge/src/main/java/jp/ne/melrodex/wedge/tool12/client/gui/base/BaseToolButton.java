/*
 * A button whose text, icon and enabled state come from the given Swing action.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * ツールのボタン。
 */
public class BaseToolButton extends JButton {

	public BaseToolButton(Action action) {
		super(action);
	}
}
