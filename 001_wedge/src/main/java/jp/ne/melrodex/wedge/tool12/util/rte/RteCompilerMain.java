/*
 * Wraps RteCompilerGUI as a menu action, labelled with TITLE and TIP_HTML, that opens a new
 * window. canDo also requires a develop license on top of the base checks, and main simply calls
 * RteCompilerGUI.main.
 */
package jp.ne.melrodex.wedge.tool12.util.rte;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;

public class RteCompilerMain extends AbstractActionCommand {
    
	public static final void main(String[] argv) {
		RteCompilerGUI.main(argv);
	}
	
    public RteCompilerMain () {
        this.putValue(NAME, RTEPolicy.getText("TITLE", new Object[] {""}));
        this.putValue(SHORT_DESCRIPTION, RTEPolicy.getText("TIP_HTML"));
    }

    public void action(ActionEvent evt) throws Exception {
        new RteCompilerGUI();
    }
    
    @Override
    public boolean canDo() {
        if (super.canDo()) {
            return WebtribeLicenseInfo.isDevelop();
        }
        return false;
    }

}
