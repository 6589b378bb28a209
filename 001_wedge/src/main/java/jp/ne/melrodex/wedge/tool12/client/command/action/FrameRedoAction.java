/*
 * Redo for the current card's edits. action redoes through the card's undo manager and then
 * refreshes both itself and that manager's undo action. setCard registers this action as the
 * manager's redo action, and updateDoState enables it and shows the manager's redo presentation
 * name only while canRedo is true. The action starts out disabled.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.undo.CannotRedoException;

import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.undo.IUndoRedoAction;

/**
 * 現在のフレームの編集リドゥーを行う。
 * 
 */
public class FrameRedoAction extends AbstractFrameAction implements IUndoRedoAction {
    /**
     * コンストラクタ
     */
    public FrameRedoAction() {
        this.putValue(AbstractAction.NAME, getResourceMessage("TC12L003"));
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.CTRL_MASK));

        this.setEnabled(false);
    }

    /**
     * アクション
     * 
     * @param e イベント
     */
    public void action(ActionEvent e) {
        try {
            getCard().getUndoManager().redo();
        } catch (CannotRedoException ex) {
            // A refused redo is printed along with its stack trace, and the state refreshes below
            // still run.
            System.out.println("Unable to redo: " + ex);
            ex.printStackTrace();
        }
        updateDoState();
        // Redoing changes what can be undone, so the paired undo action is refreshed as well.
        getCard().getUndoManager().getUndoAction().updateDoState();
    }

    /**
     * カードを設定する。 <br />
     * 設定されたカードのアンドゥーマネージャ上のRedoActionを
     * このクラスに関連づける。
     * 
     * @param card カード
     */
    @Override
    public void setCard(RootCard card) {
        super.setCard(card);
        if (card != null) {
            // Registration lets the undo manager reach this action through setRedoAction. A null
            // card only clears the card in the superclass.
            card.getUndoManager().setRedoAction(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateDoState() {
        if (getCard() != null && getCard().getUndoManager() != null) {
            if (getCard().getUndoManager().canRedo()) {
                setEnabled(true);
                putValue(Action.NAME, getCard().getUndoManager().getRedoPresentationName());
            } else {
                setEnabled(false);
                // When nothing can be redone, the name falls back to the fixed resource text in
                // place of a presentation name.
                putValue(Action.NAME, getResourceMessage("TC12L003"));
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canDo() {
        // The card's canRedo is checked on top of the superclass conditions; without a card the
        // result is false.
        if (!super.canDo()) {
            return false;
        }
        if (getCard() != null) {
            return getCard().getUndoManager().canRedo();
        }
        return false;
    }
}
