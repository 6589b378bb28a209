/*
 * JMenuItem that joins the tool-client component lifecycle and also carries a menu code;
 * initialize and terminate do nothing here.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import javax.swing.JMenuItem;

import jp.ne.melrodex.wedge.tool.client.ProgramManager;

public class BaseMenuItem extends JMenuItem implements BaseInterface {

    // メニューコード（MenuConstants）
    private int menuType;

    public BaseMenuItem() {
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

    /**
     * Stores the code as given; it is not checked against any list of codes.
     */
    public void setMenuType(int menuType){
        this.menuType = menuType;
    }

    public int getMenuType(){
        return this.menuType;
    }
}
