/*
 * JSplitPane that joins the tool-client component lifecycle; initialize and terminate do nothing
 * here, so subclasses override them.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import javax.swing.JSplitPane;

import jp.ne.melrodex.wedge.tool.client.ProgramManager;

public class BaseSplitPane extends JSplitPane implements BaseInterface {

    public BaseSplitPane() {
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
