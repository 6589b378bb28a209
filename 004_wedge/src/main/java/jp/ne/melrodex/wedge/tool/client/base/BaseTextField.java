/*
 * A JTextField whose getFont always returns FontManager.getFont(); its initialize and terminate do
 * nothing and do not implement BaseInterface.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import java.awt.Font;

import javax.swing.JTextField;

import jp.ne.melrodex.wedge.tool.client.FontManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

public class BaseTextField extends JTextField {

	public BaseTextField() {
		super();
	}

	public void initialize(ProgramManager a_manager) {
		
	}

	public void terminate() {}

	public Font getFont() {
		return FontManager.getFont();
	}
}
