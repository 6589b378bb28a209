/*
 * Action that logs its start at FINE and FINER and then requests a garbage collection through
 * Runtime.gc. The JVM may treat that request as a hint.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;

import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * ガベージコレクションを行う。
 */
public class GC extends AbstractActionCommand {
    /**
     * コンストラクタ
     */
    public GC() {
        this.putValue(AbstractAction.NAME, getResourceMessage("GC.001"));
        this.putValue(AbstractAction.SHORT_DESCRIPTION, getResourceMessage("GC.002"));
    }

    /**
     * アクション
     * 
     * @param e イベント
     */
    public void action(ActionEvent e) throws Exception {
        Log.log(Level.FINE, "GC action start.", null);

        Log.log(Level.FINER, "  gc start.", null);
        Runtime.getRuntime().gc();
    }
}
