/*
 * Swing button whose getFont always returns FontManager's font, overriding any font set on the
 * button; initialize and terminate are empty BaseInterface hooks.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import java.awt.Font;

import javax.swing.JButton;

import jp.ne.melrodex.wedge.tool.client.FontManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

public class BaseButton extends JButton implements BaseInterface {


    public BaseButton() {}
  
	/**
	 * このメソッドは初期化します。
	 */
    public void initialize(ProgramManager manager) {}
   
	/**
	 * このメソッドは終了処理を行ないます。
	 */
    public void terminate() {}
  
	/**
	 * フォントを取得します。
	 */
    public Font getFont() {
        return FontManager.getFont();
    }
}
