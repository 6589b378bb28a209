/*
 * Builds a toolbar of ToolbarButton objects, one per menu type code, each with that code's icon
 * and tooltip, and passes button clicks on to the registered MenuListener objects. Each button is
 * stored in menus under "MENUITEM" plus its code, which lets setEnable, setVisible and
 * setEnabledAll reach it later. A single shared MyListener reads the clicked button's type and
 * calls menuClicked on each listener, in the order they were added. Building, and every
 * setMenuType rebuild, ends by setting the toolbar background from ColorManager.
 */
package jp.ne.melrodex.wedge.tool.client.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import jp.ne.melrodex.wedge.tool.client.ColorManager;
import jp.ne.melrodex.wedge.tool.client.MenuConstants;
import jp.ne.melrodex.wedge.tool.client.base.BaseTableMenu;
import jp.ne.melrodex.wedge.tool.client.base.BaseToolbar;
import jp.ne.melrodex.wedge.tool.client.listener.MenuListener;

/**
 * メニュー対応型コンポーネントの実装サンプルクラス
 */
public class CommonToolbar extends BaseToolbar implements BaseTableMenu {
    // キーの文字列構造
    // "MENUITEM"+(メニューコード)

    Hashtable menus = new Hashtable();

    Vector listeners = new Vector();
    /**
     * The click loop is bounded by this counter instead of the vector's size, so the two must
     * change together.
     */
    int listenerCount = 0;

    CommonToolbar.MyListener actionListener = new CommonToolbar.MyListener();

    /**
     * Holds the code array given at construction and is returned as is by getMenuTypes.
     */
    int[] menuTypes;
    
    private void addItem(int type) {
        AbstractButton ab = null;
        ab = new ToolbarButton();
        ab.setIcon(MenuConstants.getIcon(type));
        ((ToolbarButton) ab).setMenuType(type);
        // The tooltip text comes from the same MenuConstants lookup as the icon, both keyed by the
        // code.
        ab.setToolTipText(MenuConstants.getText(type));
        // Code 12 is stored under "MENUITEM12"; a repeated code leaves only the latest button in
        // the map.
        menus.put("MENUITEM" + type, ab);
        actionListener.tableMenu = this;
        ab.addActionListener(actionListener);
        add(ab);
    }

    public CommonToolbar(int[] menuTypes) {
        super();
        this.menuTypes = menuTypes;
        
        for (int i = 0; i < this.menuTypes.length; i++) {
            addItem(menuTypes[i]);
        }
        setBackground(ColorManager.COLOR_TOOLBAR_BACK);
    }

    /**
     * Expands one pattern code into its list of type codes through MenuConstants.getMenuTypes,
     * then builds from that list.
     */
    public CommonToolbar(int menuType) {
        this(MenuConstants.getMenuTypes(menuType));
        this.menuTypes = MenuConstants.getMenuTypes(menuType);
        setBackground(ColorManager.COLOR_TOOLBAR_BACK);
    }

    // 定義パターン変更
    public void setMenuType(int menuType) {
        setMenuType(MenuConstants.getMenuTypes(menuType));
        setBackground(ColorManager.COLOR_TOOLBAR_BACK);
    }

    // 定義パターン変更
    public void setMenuType(int[] menuTypes) {
        // 一旦クリア
        removeAll();
        // Rebuilding adds fresh buttons after removeAll; an existing map entry with the same code
        // is replaced.
        for (int i = 0; i < menuTypes.length; i++) {
            addItem(menuTypes[i]);
        }
        setBackground(ColorManager.COLOR_TOOLBAR_BACK);
    }

    class MyListener implements ActionListener {
        public BaseTableMenu tableMenu = null;
        public void actionPerformed(ActionEvent e) {
            if (!listeners.isEmpty()) {
                // Each listener receives the button's menu type, this toolbar and the original
                // ActionEvent.
                for (int i = 0; i < listenerCount; i++) {
                    ((MenuListener) listeners.get(i)).menuClicked(
                        ((ToolbarButton) e.getSource()).getMenuType(),
                        tableMenu, e);
                }
            }
        }

    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getMenuTypes(){
        return menuTypes;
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
        AbstractButton ab = null;

        // A code with no entry leaves every button as it was.
        ab = (ToolbarButton) menus.get("MENUITEM" + menuCode);
        if (ab != null) {
            ab.setEnabled(bool);
        }

        ab = null;

    }

    // 可視-不可視の設定
    // メニューコードの定数値を指定して設定
    public void setVisible(int menuCode, boolean bool) {
        JComponent mi = null;

        mi = (ToolbarButton) menus.get("MENUITEM" + menuCode);
        if (mi != null) {
            mi.setVisible(bool);
        }

        mi = null;

    }

    /**
     * Walks every button held in menus, in the Hashtable's own order, and sets each one's enabled
     * state to flg.
     */
    public void setEnabledAll(boolean flg) {
        AbstractButton ab = null;
        Enumeration enumKey = menus.elements();
        while(enumKey.hasMoreElements()){
            ab = (ToolbarButton) enumKey.nextElement(); 
            if (ab != null) {
                ab.setEnabled(flg);
            }         
        }
        ab = null;

    }
}
