/*
 * Builds a popup menu with one item per menu type code and forwards clicks on any of those items
 * to the registered MenuListener objects. addItem creates each item with its icon and type and
 * files it in menus under "MENUITEM" plus the code, so setEnable and setVisible can find it by
 * code later. All items share one MyListener, which reads the clicked item's type and calls
 * menuClicked on each listener with this menu. setMenuType rebuilds the items from a new list of
 * codes.
 */
package jp.ne.melrodex.wedge.tool.client.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

import jp.ne.melrodex.wedge.tool.client.MenuConstants;
import jp.ne.melrodex.wedge.tool.client.base.BaseMenuItem;
import jp.ne.melrodex.wedge.tool.client.base.BasePopupMenu;
import jp.ne.melrodex.wedge.tool.client.base.BaseTableMenu;
import jp.ne.melrodex.wedge.tool.client.listener.MenuListener;

public class CommonPopupMenu extends BasePopupMenu implements BaseTableMenu {
    // キーの文字列構造
    // "MENUITEM"+(メニューコード)

    Hashtable menus = new Hashtable();

    Vector listeners = new Vector();
    /**
     * The click loop runs up to this counter, not up to the vector's size, so addListener and
     * removeListener each move it by one together with the vector.
     */
    int listenerCount = 0;

    /**
     * One listener instance serves every item; the event source tells which item was clicked.
     */
    MyListener actionListener = new CommonPopupMenu.MyListener();

    private void addItem(int type) {
        JMenuItem mi = null;
        mi = new BaseMenuItem();
        mi.setIcon(MenuConstants.getIcon(type));
        ((BaseMenuItem) mi).setMenuType(type);
        // For type 5 the key is "MENUITEM5"; if a type appears twice, the map keeps only the later
        // item, although both are added to the menu.
        menus.put("MENUITEM" + type, mi);
        actionListener.tableMenu = this;
        mi.addActionListener(actionListener);
        add(mi);
    }

    public CommonPopupMenu(int[] menuTypes) {
        super();
        for (int i = 0; i < menuTypes.length; i++) {
            addItem(menuTypes[i]);
        }
    }

    public CommonPopupMenu(int menuType) {
        this(MenuConstants.getMenuTypes(menuType));
    }

    // 定義パターン変更
    public void setMenuType(int menuType) {
        setMenuType(MenuConstants.getMenuTypes(menuType));
    }

    // 定義パターン変更
    public void setMenuType(int[] menuTypes) {
        // 一旦クリア
        removeAll();
        // Each code goes through addItem again, so an entry already in menus under the same code
        // is replaced by the new item.
        for (int i = 0; i < menuTypes.length; i++) {
            addItem(menuTypes[i]);
        }
    }

    class MyListener implements ActionListener {
        public BaseTableMenu tableMenu = null;
        public void actionPerformed(ActionEvent e) {
            if (!listeners.isEmpty()) {
                // Listeners are called in the order they were added, each receiving the item's
                // type, this menu and the original event.
                for (int i = 0; i < listenerCount; i++) {
                    ((MenuListener) listeners.get(i)).menuClicked(
                        ((BaseMenuItem) e.getSource()).getMenuType(),
                        tableMenu, e);
                }
            }
        }

    }

    public void addListener(MenuListener listener) {
        listeners.add(listener);
        listenerCount++;
    }

    public void removeListener(MenuListener listener) {
        listeners.remove(listener);
        listenerCount--;
    }

    // 有効-無効の設定
    // メニューコードの定数値を指定して設定
    public void setEnable(int menuCode, boolean bool) {
        JMenuItem mi = null;

        // An unknown code finds no entry, and the call changes nothing.
        mi = (BaseMenuItem) menus.get("MENUITEM" + menuCode);
        if (mi != null) {
            mi.setEnabled(bool);
        }

        mi = null;

    }

    // 可視-不可視の設定
    // メニューコードの定数値を指定して設定
    public void setVisible(int menuCode, boolean bool) {
        JComponent mi = null;

        mi = (BaseMenuItem) menus.get("MENUITEM" + menuCode);
        if (mi != null) {
            mi.setVisible(bool);
        }

        mi = null;

    }

}
