/*
 * A check box that joins the BaseInterface lifecycle with no setup or cleanup and always reports
 * the shared FontManager font.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import java.awt.Font;

import javax.swing.JCheckBox;

import jp.ne.melrodex.wedge.tool.client.FontManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

public class BaseCheckBox
	extends JCheckBox
	implements BaseInterface{

	public BaseCheckBox() {
		super();
	}

	public void initialize(ProgramManager pm){
		
	}

	public void terminate(){
	
	}

	public Font getFont() {
		return FontManager.getFont();
	}
}
