/*
 * A JTextArea whose getFont always returns FontManager.getFont(), whatever font has been set on
 * it; its lifecycle methods do nothing.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import java.awt.Font;

import javax.swing.JTextArea;

import jp.ne.melrodex.wedge.tool.client.FontManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

public class BaseTextArea extends JTextArea implements BaseInterface {

	public BaseTextArea() {

		super();
	}

	public void initialize(ProgramManager a_manager) {
	}

	public void terminate() {}

	public Font getFont() {
		return FontManager.getFont();
	}
}
