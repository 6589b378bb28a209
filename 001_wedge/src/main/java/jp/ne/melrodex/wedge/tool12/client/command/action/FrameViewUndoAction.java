/*
 * Undo for the main frame's view history, reached through the frame's UndoViewManager rather than
 * a card's undo manager, bound to Alt+Left with a back-arrow icon. setProgramManager registers
 * this action as that manager's undo action, so the view undo manager can reach it only after a
 * program manager is set. updateDoState follows the manager's canUndo, while canDo asks the next
 * edit to be undone.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.undo.CannotUndoException;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.undo.IUndoRedoAction;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * メインフレームの表示アンドゥーを行う。
 */
public class FrameViewUndoAction extends AbstractActionCommand implements IUndoRedoAction {
    /**
     * コンストラクタ。
     */
    public FrameViewUndoAction() {
        this.putValue(AbstractAction.NAME, WedgeMessage.getToolClientMessage("FrameViewUndoAction.001"));
        this.putValue(AbstractAction.SMALL_ICON, StaticImage.getInstance().getPreviousArrowImage());
        this.putValue(AbstractAction.SHORT_DESCRIPTION, WedgeMessage.getToolClientMessage("FrameViewUndoAction.002"));
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, ActionEvent.ALT_MASK));

        this.setEnabled(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProgramManager(IProgramManager pm) {
        super.setProgramManager(pm);
        // Precondition: the program manager must already have a main frame here, because this line
        // dereferences it without the checks updateDoState makes.
        getProgramManager().getMainFrame().getUndoViewManager().setUndoAction(this);
    }

    /**
     * アクション
     * 
     * @param e イベント。
     */
    public void action(ActionEvent e) {
        try {
            getProgramManager().getMainFrame().getUndoViewManager().undo();

        } catch (CannotUndoException ex) {
            // A refused view undo is logged as a warning and otherwise ignored.
            Log.log(Level.WARNING, ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void updateDoState() {
        // Without a program manager or a main frame the action is disabled rather than failing.
        if (getProgramManager() != null && getProgramManager().getMainFrame() != null) {
            if (getProgramManager().getMainFrame().getUndoViewManager().canUndo()) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        } else {
            setEnabled(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canDo() {
        if (!super.canDo()) {
            return false;
        }
        if (getProgramManager() != null && getProgramManager().getMainFrame() != null) {
            // canDo is false when the manager has no edit to be undone; otherwise it defers to
            // that edit's own canUndo, after the superclass check.
            if (getProgramManager().getMainFrame().getUndoViewManager().editToBeUndone() != null) {
                return getProgramManager().getMainFrame().getUndoViewManager().editToBeUndone().canUndo();
            }
            return false;
        }
        return false;
    }
}
