/*
 * Undo for the current card's edits. action calls undo on the undo manager and then refreshes
 * itself and the manager's redo action. setCard registers this action as the card manager's undo
 * action, and updateDoState enables it and shows the undo presentation name only while canUndo is
 * true. The action starts out disabled.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.undo.CannotUndoException;

import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.undo.IUndoRedoAction;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * 現在のフレームの編集アンドゥーを行う。<br />
 * 
 */
public class FrameUndoAction extends AbstractFrameAction implements IUndoRedoAction {
    /**
     * コンストラクタ。
     */
    public FrameUndoAction() {
        this.putValue(AbstractAction.NAME, getResourceMessage("TC12L002"));
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));

        this.setEnabled(false);
    }

    /**
     * アクション
     * 
     * @param e イベント。
     */
    public void action(ActionEvent e) {
        try {
            getUndoManager().undo();
        } catch (CannotUndoException ex) {
            // A refused undo is logged as a warning, and the refreshes below still run.
            Log.log(Level.WARNING, ex);
        }
        updateDoState();
        // Undoing makes a redo possible, so the paired redo action must update its state too.
        getUndoManager().getRedoAction().updateDoState();
    }

    /**
     * カードを設定する。<br />
     * カードのアンドゥーマネージャのUndoActionを設定されたカードのアンドゥマネージャ上のUndoActionを このクラスに関連づけます。
     * 
     * @param card ルートカード。
     */
    @Override
    public void setCard(RootCard card) {
        super.setCard(card);
        if (card != null) {
            // This lets the card's undo manager reach this action through setUndoAction. A null
            // card is passed only to the superclass.
            card.getUndoManager().setUndoAction(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateDoState() {
        if (getCard() != null && getCard().getUndoManager() != null) {
            if (getCard().getUndoManager().canUndo()) {
                setEnabled(true);
                this.putValue(AbstractAction.NAME, getCard().getUndoManager().getUndoPresentationName());
            } else {
                setEnabled(false);
                // When nothing can be undone, the name reverts to the fixed resource text.
                this.putValue(AbstractAction.NAME, getResourceMessage("TC12L002"));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canDo() {
        // The card's canUndo is checked on top of the superclass conditions; without a card the
        // result is false.
        if (!super.canDo()) {
            return false;
        }
        if (getCard() != null) {
            return getCard().getUndoManager().canUndo();
        }
        return false;

    }
}
