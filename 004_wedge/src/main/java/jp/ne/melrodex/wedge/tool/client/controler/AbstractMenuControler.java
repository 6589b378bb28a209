package jp.ne.melrodex.wedge.tool.client.controler;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool.client.base.BaseTableMenu;
import jp.ne.melrodex.wedge.tool.client.listener.MenuListener;

/**
 * <pre>
 * 　AbstractMenuControler
 * </pre>
 *
 */
public abstract class AbstractMenuControler implements MenuListener {

    /**
     * MENUイベントクリック時.
     *
     * @param id MENUID
     * @param menu 対象のメニュー
     * @param e ActionEvent
     */
    public void menuClicked(int id, BaseTableMenu menu, ActionEvent e) {
    }
}
