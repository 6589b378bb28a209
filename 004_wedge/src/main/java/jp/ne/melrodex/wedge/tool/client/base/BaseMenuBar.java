/*
 * JMenuBar that joins the tool-client component lifecycle; initialize and terminate do nothing
 * here, so subclasses such as MainMenu override them.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import javax.swing.JMenuBar;

import jp.ne.melrodex.wedge.tool.client.ProgramManager;

public class BaseMenuBar extends JMenuBar implements BaseInterface {

    public BaseMenuBar() {
        super();
    }
  
	/**
	 * このメソッドは初期化します。
	 */
    public void initialize(ProgramManager manager) {}
   
	/**
	 * このメソッドは終了処理を行ないます。
	 */
    public void terminate() {}
}
