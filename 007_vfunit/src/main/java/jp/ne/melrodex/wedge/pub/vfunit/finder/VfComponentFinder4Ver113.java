/*
 * Looks up Swing components, data items, windows and dialogs of a running Wedge client for
 * jfcUnit-based tests. Most lookups first resolve a Manager from a WedgeFrame or WedgeDialog, then
 * scan its component or item list, matching logical or physical names as the VfUnitConstants
 * settings choose on each check. Component lookup falls back to toolbar children matched by
 * getName. Windows come from the Managers registry first, else from WindowMonitor's open windows
 * matched on the manager's programName. Dialog helpers wait through DialogFinder and return the
 * first dialog whose title matches.
 */
package jp.ne.melrodex.wedge.pub.vfunit.finder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.frame.WedgeDialog;
import jp.ne.melrodex.wedge.run.client.frame.WedgeFrame;
import jp.ne.melrodex.wedge.run.client.frame.WedgeMessagePanel;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

import junit.extensions.jfcunit.JFCTestException;
import junit.extensions.jfcunit.WindowMonitor;
import junit.extensions.jfcunit.finder.ComponentFinder;
import junit.extensions.jfcunit.finder.DialogFinder;

/**
 * <p>
 * Vingle4JUnitにてフレームランナーからコンポーネントデータを取得するクラス
 * </p>
 */
public class VfComponentFinder4Ver113 implements IComponentFinder {

    /**
     * @return コンポーネントを論理名で検索する場合はtrue
     */
    private boolean isComponentFindByLogicalName() {
        // Matching ignores case, so "Logical" or "LOGICAL" also selects logical names; every other
        // value selects physical names.
        if (VfUnitConstants.getInstance().getVfComponentFindNameType().equalsIgnoreCase("logical")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isItemFindByLogicalName() {
        // Same rule as the component setting but read separately, so components and data items can
        // be matched by different kinds of name.
        if (VfUnitConstants.getInstance().getVfItemFindNameType().equalsIgnoreCase("logical")) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * ＜処理概要＞<br>
     * 指定した名前のコンポーネントを取得する
     * 
     * @param name
     * @param form
     * @return
     */
    public Component findNamedComponent(String name, final Container form) {
        // Only WedgeFrame or WedgeDialog forms yield a manager; for any other container the search
        // ends here with null.
        Manager manager = getClientManager(form);
        if (manager == null) {
            return null;
        }

        ComponentInterface component;

        //まずコンポーネントリストを検索
        Iterator ite = manager.getComponents().iterator();
        while (ite.hasNext()) {
            component = (ComponentInterface) ite.next();
            if (isComponentFindByLogicalName()) {
                if (component.getLogicalName().equals(name)) {
                    return (Component) component;
                }
            } else {
                if (component.getPhysicalName().equals(name)) {
                    return (Component) component;
                }
            }
        }
        // 次にツールバーを検索
        JToolBar tbx = manager.getFrame().getToolBar();
        if (tbx != null) {
            int max = tbx.getComponentCount();
            java.awt.Component comp;
            for (int i = 0; i < max; i++) {
                comp = tbx.getComponent(i);
                if (name.equals(comp.getName())) {
                    return comp;
                }
            }
        }
        return null;
    }

    /**
     * ＜処理概要＞<br>
     * 登録されているItemList[DataInterface]から指定した
     * 名前のDataInterfaceを取得する
     * @param name アイテム名称
     */
    public DataInterface findNamedData(String name, final Container form) {
        Manager manager = getClientManager(form);
        if (manager == null) {
            return null;
        }

        DataInterface item;

        //まずアイテムリストを検索
        Iterator ite = manager.getItems().iterator();
        while (ite.hasNext()) {
            item = (DataInterface) ite.next();
            if (isItemFindByLogicalName()) {
                if (item.getLogicalName().equals(name)) {
                    return item;
                }
            } else {
                if (item.getPhysicalName().equals(name)) {
                    return item;
                }
            }
        }

        return null;
    }

    private Manager getClientManager(Container form) {
        Manager manager = null;
        // Every public lookup relies on this null result for containers that are neither
        // WedgeFrame nor WedgeDialog.
        if (form instanceof WedgeFrame) {
            manager = ((WedgeFrame) form).getManager();
        } else if (form instanceof WedgeDialog) {
            manager = ((WedgeDialog) form).getManager();
        }
        return manager;
    }

    /**
     * @param form
     * @return
     */
    public JComponent getVfCurrentComponent(final Container form) {
        Manager client = getClientManager(form);
        if (client == null) {
            return null;
        } else {
            return client.getCurrentComponent();
        }
    }

    /**
     * 
     * ＜処理概要＞<br>
     * Windowオブジェクトを取得する。
     * Managerが存在し、nameの値が同じであること
     * @param programName
     * @return
     */
    public Window getWindow(String programName) throws JFCTestException {
        // The registry lookup by program name is tried first; a hit returns the manager's frame
        // cast to Window without scanning open windows.
        Manager manager = Managers.getInstance().getManager(programName);
        if (manager != null) {
            return (Window) manager.getFrame();
        } else {
            // JFCTestCase#getWindowと異なり、複数の同名頭の違うプログラムが
            // あっても、正しく取得できるようにする。
            Window windows[] = WindowMonitor.getWindows();

            // Windows without a Wedge manager are skipped; for example, with a plain JFrame first
            // and a matching WedgeFrame second, the loop returns the second.
            for (int i = 0; i < windows.length; i++) {
                manager = getClientManager(windows[i]);
                if ((manager != null)
                    && (manager.programName.equals(programName))) {
                    return windows[i];
                }
            }
        }
        return null;
    }

    /**
     * ComponentFinder#findの実装
     * @param component
     * @param occur
     * @return
     */
    public Component findComponent(
            Class component,
            Container container,
            int occur) {
        // A new ComponentFinder is built for the requested class on each call, and occur is passed
        // through unchanged to pick among the matches.
        ComponentFinder finder = new ComponentFinder(component);
        return finder.find(container, occur);
    }

    /**
     * 
     * ＜処理概要＞<br>
     * ダイアログをすべてJFCTestCaseと同様のWaitテクニックにて取得する。
     * @param window 親フレーム（ウィンドウ）
     * @param title ダイアログタイトル
     * @return List 取得したダイアログのリスト
     */
    public List getShowingDialogs(final Window window, String title) {

        DialogFinder finder = new DialogFinder(title);
        int sec = 1;
        // The wait value 1 is held in sec and set on the finder before searching.
        finder.setWait(sec);
        List matches = null;
        // A null window searches all dialogs; otherwise only dialogs under the given window are
        // searched.
        if (window == null) {
            matches = finder.findAll();
        } else {
            matches = finder.findAll(window);
        }
        return matches;
    }

    /**
     * Getter of property dataCheckErrorDialog
     * 
     * @return Returns the dataCheckErrorDialog.
     */
    public Window getDataCheckErrorDialog(Window parent) throws Exception {
        List list =
            getShowingDialogs(parent, IVfComponentFinder.DIALOG_TITLE_DATACHECK);
        // A null or empty result gives null; otherwise only the first dialog in list order is
        // returned.
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return (Window) list.get(0);
        }
    }

    /**
     * Getter of property errorDialog
     * 
     * @return Returns the errorDialog.
     */
    public Window getErrorDialog(Window parent) throws Exception {
        List list = getShowingDialogs(parent, IVfComponentFinder.DIALOG_TITLE_ERROR);
        // Same selection as the data-check dialog, but matched on the error-dialog title.
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return (Window) list.get(0);
        }
    }

    /**
     * 
     * ＜処理概要＞<br>
     * WedgeFrameから下部（なければ上部）のStatusMessagePanelを取り出すためのメソッド
     * WedgeFrameでなければnull
     * @param window
     * @return
     */
    public WedgeMessagePanel getStatusMessagePanel(Window window) {
        if (window instanceof WedgeFrame) {
            WedgeFrame frame = (WedgeFrame) window;
            JPanel panel = frame.getSouthPanel();
            // The count check keeps getComponent(0) from failing on an empty panel, and only the
            // first child is examined. For example, with an empty south panel and a
            // WedgeMessagePanel as the north panel's first child, the north one is returned.
            if (panel.getComponentCount() > 0
                && panel.getComponent(0) instanceof WedgeMessagePanel) {
                return (WedgeMessagePanel) panel.getComponent(0);
            } else {
                panel = frame.getNorthPanel();
                if (panel.getComponentCount() > 0
                    && panel.getComponent(0) instanceof WedgeMessagePanel) {
                    return (WedgeMessagePanel) panel.getComponent(0);
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }
}
