/*
 * Action bound to Ctrl+Shift+E that asks each of the four singletons Omc, Amc, Pmc and Dmc, in
 * that order, to write its list through debugList at Level.FINE. Its name is a fixed English
 * string rather than a resource message.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.common.external.Amc;
import jp.ne.melrodex.wedge.tool12.common.external.Dmc;
import jp.ne.melrodex.wedge.tool12.common.external.Omc;
import jp.ne.melrodex.wedge.tool12.common.external.Pmc;

/**
 * 外部ファイルのデバッグを行う。
 */
public class ExternalDebug extends AbstractActionCommand {
    public ExternalDebug() {
        this.putValue(AbstractAction.NAME, "Debug ExternalElement");
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
    }
    
    /**
     * {@inheritDoc}
     */
    public void action(ActionEvent e) throws Exception {
        Omc.getInstance().debugList(Level.FINE);
        Amc.getInstance().debugList(Level.FINE);
        Pmc.getInstance().debugList(Level.FINE);
        Dmc.getInstance().debugList(Level.FINE);
    }
}
