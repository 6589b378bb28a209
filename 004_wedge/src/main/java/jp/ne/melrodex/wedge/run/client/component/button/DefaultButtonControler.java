/*
 * Controller for DefaultButton. On each press it runs the bound item's before and after checks on
 * the event dispatch thread, then asks the base controller to move focus according to the result.
 */
package jp.ne.melrodex.wedge.run.client.component.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;

/**
 * ボタン用のコントローラクラス。
 * 
 */
public class DefaultButtonControler extends AbstractComponentControler
        implements
            ActionListener {

    /**
     * コンストラクタ。
     * 
     * @param k
     *        ウィンドウマネージャ
     * @param c
     *        フォーカスを与えるコンポーネント
     */
    public DefaultButtonControler(Manager k, ExecutableInterface c) {
        super(k, c);
    }

    /**
     * Losing focus clears the armed and pressed flags so the button does not remain shown as
     * pressed.
     */
    public void focusLost(FocusEvent e) {
        // アーム・押下状態を解除する
        ((AbstractButton) component).getModel().setArmed(false);
        ((AbstractButton) component).getModel().setPressed(false);
    }

    /**
     * イベント発生時のアクション。
     * 
     * @param ae
     *        アクションイベント
     */
    public void actionPerformed(final ActionEvent ae) {

        final Item data = component.getItem();

        // A button with no item does nothing when pressed.
        if (data == null) return;

        // The checks are deferred with invokeLater so they run after the current event finishes. A
        // before-check result other than 1 stops the sequence without moving focus; the
        // after-check result is passed on as the focus flag.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Button押下時チェック
                int flag = data.executeBefore();
                if (flag != 1) {
                    return;
                }

                flag = data.executeAfter();

                AbstractComponentControler.setFocusToNextItem(manager,
                        component, flag);
            }
        });
    }

    /**
     * フォーカスがそのコンポーネントに移った場合のイベント処理。
     * 
     * @param e
     */
    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        ComponentConstant.setIME(3, manager);
    }

    public void setValue(Item data) {
        // Button関連ではここの処理はしない。
        return;
    }

}
