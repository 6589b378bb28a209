/*
 * Runs the save action from the main menu for the card that is currently active. The active tree
 * panel's name picks the path: menu trees run the listener's user-menu sequence, and all other
 * trees run the plain save sequence. Each sequence is three listener calls in order, and it stops
 * at the first one that returns false.
 */
package jp.ne.melrodex.wedge.tool.client.rule.pmc;

import jp.ne.melrodex.wedge.tool.client.MenuConstants;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * メインメニューの『保存』を実行
 */
public class MainMenuSave extends AbstractClientRule {

    /**
     * 実行します。
     *
     * @exception Exception 実行時例外
     */
    public void execute() throws Exception {

        String tree = null;
        String type = null;
        TablePanelListener listener = null;

        try {

            tree = pm.mainPanel.left.getActiveTreePanel().getName();
            // The listener of the active card's first table receives all the calls, whichever path
            // is taken.
            listener = pm.getActiveCard().getFirstTable().pl;

            // メニュー帳票以外の保存処理
            if (! tree.equals("PMC_DESKTOP_MENUBAR") &&
                ! tree.equals("PMC_MENU")) {

                // saveBefore, save and saveAfter run in that order, and a false result stops the
                // chain, so saveAfter runs only after a save that succeeded.
                if (! listener.saveBefore()) {
                    return;
                }

                if (! listener.save()) {
                    return;
                }

                listener.saveAfter();

                return;
            }


            // Both menu trees pass the same type string to each of the three user-menu calls.
            type = MenuConstants.getMenuTypeString(123);

            // メニュー帳票の保存処理
            if (! listener.userMenuBefore(type)) {
                return;
            }

            if (! listener.userMenuClicked(type)) {
                return;
            }

            listener.userMenuAfter(type);

        } finally {
            type = null;
            tree = null;
            listener = null;
        }
    }

    /**
     * パラメータを渡します。
     * このクラスのインスタンスを生成された後に実行されます。
     *
     * @param para パラメータ
     */
    public void setObject(Object[] para) {
    }

    /**
     * 実行判定を返します.
     *
     * @return 実行判定
     */
    public Object[] getObject() {
        Object[] object = new Object[1];
        if (action.getStatus() == 0) {
            object[0] = Boolean.TRUE;
        } else {
            object[0] = Boolean.FALSE;
        }
        return object;
    }

}
