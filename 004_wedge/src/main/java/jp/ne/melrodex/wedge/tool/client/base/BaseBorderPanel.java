/*
 * Panel base that sets the base background color from ColorManager and a BorderLayout at
 * construction; initialize does nothing and terminate drops the layout reference.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import java.awt.BorderLayout;

import jp.ne.melrodex.wedge.tool.client.ColorManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

public class BaseBorderPanel extends BasePanel implements BaseInterface {

    BorderLayout borderLayout = new BorderLayout();

    public BaseBorderPanel() {
    		
        this.setBackground(ColorManager.COLOR_BASE_BACK);
        this.setLayout(borderLayout);
    }
  
	/**
	 * このメソッドは初期化します。
	 */
    public void initialize(ProgramManager manager) {}
   
	/**
	 * このメソッドは終了処理を行ないます。
	 */
    public void terminate() {
        // Only the field is nulled; the layout already set on the panel stays in place.
        borderLayout = null;
    }
}
