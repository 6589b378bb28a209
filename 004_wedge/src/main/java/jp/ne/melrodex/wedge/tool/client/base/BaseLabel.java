/*
 * JLabel that joins the tool-client component lifecycle; initialize and terminate do nothing here,
 * so subclasses override them.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import javax.swing.JLabel;

import jp.ne.melrodex.wedge.tool.client.ProgramManager;

public class BaseLabel extends JLabel implements BaseInterface {

    public BaseLabel() {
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
