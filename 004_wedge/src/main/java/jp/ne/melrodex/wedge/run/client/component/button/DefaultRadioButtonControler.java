/*
 * Controller for DefaultRadioButton. On each press it runs the button's own item checks, pushes
 * the selection into the group item, and runs the group's after-check when the value was set. It
 * then moves focus according to the final result, and its focus messages show the group label.
 */
package jp.ne.melrodex.wedge.run.client.component.button;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.GroupInterface;

/**
 * ラジオボタン用のコントローラクラス。
 * 
 */

public class DefaultRadioButtonControler extends DefaultButtonControler {
    /**
     * コンストラクタ。
     * 
     * @param k
     *        ウィンドウマネージャ
     * @param c
     *        コントローラを設定するラジオボタンモデル
     */
    public DefaultRadioButtonControler(Manager k, ExecutableInterface c) {
        super(k, c);
    }

    /**
     * イベント発生時のアクション。
     * 
     * @param ae
     *        アクションイベント
     */
    public void actionPerformed(final ActionEvent ae) {

        //データＯＢＪを取得
        final Item data = component.getItem();
        // The component must implement GroupInterface. Both items are read now, before the
        // deferred work runs.
        final Item groupData = ((GroupInterface) component).getGroupItem();

        // The Thread is used only as a Runnable and is never started; run executes on the event
        // dispatch thread after the current event.
        SwingUtilities.invokeLater(new Thread() {
            public void run() {
                int flag = 1;

                //ラジオボタン選択時チェック
                if (data != null) {
                    // A missing own item skips both own checks and keeps flag 1. A before-check
                    // other than 1 stops everything, including the group update and the focus
                    // move.
                    flag = data.executeBefore();
                    if (flag != 1) {
                        return;
                    }
                }

                // グループに値を設定
                boolean isSetted = setGroupValue(groupData);

                if (data != null) {
                    flag = data.executeAfter();
                }

                // 関数実行後に(成功の場合)チェックする。
                if (isSetted && flag == 1) {
                    //ラジオボタン値変更時チェック
                    flag = whenValueChanged(groupData);
                }

                // For example, an own after-check of 1, a group value that was set and a group
                // after-check of 0 give flag 0 for the focus move. If the group value was not set,
                // the own result of 1 is used.
                AbstractComponentControler.setFocusToNextItem(manager,
                        component, flag);
            }
        });
    }

    /**
     * グループに値を設定する。
     * 
     * @param groupData
     *        グループアイテム
     * @return 処理結果
     */
    public boolean setGroupValue(Item groupData) {
        // ラジオボタンのグループに値を設定
        boolean isSetted = false;
        if (groupData != null) {
            // The null argument is passed unchanged; the group item reports whether it set a
            // value.
            isSetted = groupData.fireSetComponentValue(null);
        }

        return isSetted;
    }

    /**
     * 値が変更されたときのイベント処理
     * 
     * @param groupData
     *        グループアイテム
     * @return 処理結果
     */
    public int whenValueChanged(Item groupData) {
        if (groupData != null) {
            return groupData.executeAfter();
        }

        return 1;
    }

    /**
     * フォーカスセットのメッセージ処理
     * 
     */
    public void setFocusMessage() {
        DefaultButtonGroup groupObj = ((GroupInterface) component).getGroupObject();

        // Without a group the base focus message is used; otherwise the group label is used, which
        // must not be null.
        if (groupObj == null) {
            super.setFocusMessage();
        } else {
            setMyFocusMessage(groupObj.getLabel());
        }
    }

    private void setMyFocusMessage(String str) {
        if (component.isEnabled()) {
            // An enabled button with a non-empty label shows the input message built from that
            // label; otherwise the message is cleared.
            if (str.length() > 0) {
                manager.setMessage(ComponentConstant.getInputMessage(
                        2, str));
            } else {
                manager.setMessage("");
            }
        } else {
            manager.setMessage("");
        }
    }
}
