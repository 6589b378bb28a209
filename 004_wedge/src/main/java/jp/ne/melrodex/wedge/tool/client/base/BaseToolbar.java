/*
 * A JToolBar that cannot be dragged out (not floatable) and uses the ColorManager base background;
 * its BaseInterface lifecycle methods do nothing.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import javax.swing.JToolBar;

import jp.ne.melrodex.wedge.tool.client.ColorManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

public class BaseToolbar
	extends JToolBar
	implements BaseInterface {

	public BaseToolbar() {
		super();

		setBackground(ColorManager.COLOR_BASE_BACK);

		//移動不可
		setFloatable(false);
	}

	public void initialize(ProgramManager a_manager) {}

	public void terminate() {}

}
