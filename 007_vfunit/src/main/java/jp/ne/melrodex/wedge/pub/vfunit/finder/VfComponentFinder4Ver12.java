/*
 * Resolves names through the application's client manager instead of walking the hierarchy
 * whenever the parent is a FrameInterface. Components and data items are matched by logical or
 * physical name, as chosen by two properties. Component lookups fall back to the frame's toolbar
 * and then to the inherited tree walk. Windows are found by program name in three steps, and the
 * dialog getters return the first showing dialog with a fixed title.
 */
package jp.ne.melrodex.wedge.pub.vfunit.finder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToolBar;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;
import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.ItemInterface;
import jp.ne.melrodex.wedge.run.client.frame.WedgeFrame;
import jp.ne.melrodex.wedge.run.client.frame.WedgeMessagePanel;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

import junit.extensions.jfcunit.JFCTestException;
import junit.extensions.jfcunit.WindowMonitor;

/**
 * コンポーネントから親を取得し、共通経由でVFのメタ情報へアクセスする
 * コンポーネント検索の為のクラス
 */
public class VfComponentFinder4Ver12 extends DefaultComponentFinder implements IVfComponentFinder {

    /**
     * コンポーネントをロジック名で探す為のflagチェック。
     * @return 判定結果 true:logic
     */
    private boolean isComponentFindByLogicalName() {
        // The property is read again on every call, so a change applies immediately. It must be
        // defined, because a null value throws NullPointerException. "logical" is matched ignoring
        // case, and any other value selects physical names.
        String nameType = VfUnitConstants.getInstance().getProperty(
                VfUnitConstants.VF_COMPONENT_FIND_NAME_TYPE);

        if (nameType.equalsIgnoreCase("logical")) {
            return true;
        }
        return false;
    }

    /**
     * item(部品)をロジック名で探す為のflagチェック。
     * @return 判定結果 true:logic
     */
    private boolean isItemFindByLogicalName() {
        String nameType = VfUnitConstants.getInstance().getProperty(
                VfUnitConstants.VF_ITEM_FIND_NAME_TYPE);

        if (nameType.equalsIgnoreCase("logical")) {
            return true;
        }
        return false;
    }

    /**
     * <pre>
     * 名前（ロジック名または物理名）が一致するコンポーネントを取得する。
     * @param targetComponentName コンポーネント名
     * @param parent 親コンテナ
     * @return コンポーネント
     * </pre>
     */
    public Component findNamedComponent(String targetComponentName,
            Container parent) {
        // A parent that is not a FrameInterface returns null at once, with no toolbar search and
        // no tree walk.
        ClientManagerInterface manager = getClientManager(parent);

        if (manager == null) {
            return null;
        }

        for (Iterator ite = manager.getComponents().iterator(); ite.hasNext();) {
            ComponentInterface component = (ComponentInterface) ite.next();

            // The flag is reread for each registered component, and the first component whose
            // selected name matches is returned.
            if (isComponentFindByLogicalName()) {
                if (component.getLogicalName().equals(targetComponentName)) {
                    return (Component) component;
                }
            } else {
                if (component.getPhysicalName().equals(targetComponentName)) {
                    return (Component) component;
                }
            }
        }

        // Only the toolbar's direct children are compared, by getName, and only after no
        // registered component matched.
        javax.swing.JToolBar tb = manager.getFrame().getToolBar();

        if (tb != null) {
            int size = tb.getComponentCount();

            // ツールバー上のコンポーネントを名前で検索
            Component c;

            for (int i = 0; i < size; i++) {
                c = tb.getComponent(i);

                if (targetComponentName.equals(c.getName())) {
                    return c;
                }
            }
        }

        // This is the last resort: a recursive search of parent's hierarchy by AWT component name.
        return super.findNamedComponent(targetComponentName, parent);
    }

    /**
     * <pre>
     * 名前（ロジック名または物理名）が一致するデータ（itemも含む）を取得する。
     * @param targetPropertyName データ名
     * @param parent 親コンテナ
     * @return データ
     * </pre>
     */
    public DataInterface findNamedData(String targetPropertyName,
            Container parent) {
        ClientManagerInterface manager = getClientManager(parent);

        if (manager == null) {
            return null;
        }

        // Only the manager's items are searched. If none matches, the result is null and there is
        // no fallback.
        for (Iterator ite = manager.getItems().iterator(); ite.hasNext();) {
            ItemInterface data = (ItemInterface) ite.next();

            if (isItemFindByLogicalName()) {
                if (data.getLogicalName().equals(targetPropertyName)) {
                    return data;
                }
            } else {
                if (data.getPhysicalName().equals(targetPropertyName)) {
                    return data;
                }
            }
        }

        return null;
    }

    /**
     * <pre>
     * ClientManagerを取得
     * @param parent 親コンテナ
     * @return
     * </pre>
     */
    protected ClientManagerInterface getClientManager(Container parent) {
        ClientManagerInterface manager = null;

        // Only a FrameInterface supplies a manager. A null parent or any other container gives
        // null, which the public lookups pass on as a null result.
        if (parent instanceof FrameInterface) {
            FrameInterface frame = (FrameInterface) parent;
            manager = frame.getManager();
        }
        return manager;
    }

    /**
     * <pre>
     * 現在フォーカスしているWedge用コンポーネントを取得する。
     * @param parent 親コンテナ
     * @return フォーカス対象コンポーネント
     * </pre>
     */
    public javax.swing.JComponent getVfCurrentComponent(Container parent) {
        ClientManagerInterface manager = getClientManager(parent);

        if (manager == null) {
            return null;
        }
        return manager.getCurrentComponent();
    }

    /**
     * <pre>
     * プログラム名に対応するWindowを取得する。
     * 見つからない場合はWindow名で検索する。
     * @param programName プログラム名
     * @return Window
     * </pre>
     */
    public Window getWindow(String programName) throws JFCTestException {
        // First choice: the manager registered for this program name. Its frame is cast to Window.
        ClientManagerInterface manager = ClientToolKit
                .getClientManager(programName);

        if (manager != null) {
            return (Window) manager.getFrame();
        }

        // Second choice: scan every tracked window for a frame whose manager reports the same
        // program name.
        Window[] winArray = WindowMonitor.getWindows();

        for (int i = 0; i < winArray.length; i++) {
            manager = getClientManager(winArray[i]);

            if (manager != null
                    && manager.getProgramName().equals(programName)) {
                return winArray[i];
            }
        }
        // Last choice: the inherited lookup, which treats the argument as a window name.
        return super.getWindow(programName);
    }

    /**
     *
     * ウィンドウから表示されているデータチェックエラーダイアログを取得
     * @param parent Window
     * @return データチェックエラーダイアログ
     * @throws Exception
     */
    public Window getDataCheckErrorDialog(Window parent) throws Exception {

        List dlgs = getShowingDialogs(parent ,
                DIALOG_TITLE_DATACHECK);
        // No matching dialog gives null. Otherwise the first entry in the list DialogFinder
        // returns is used.
        if (dlgs == null || dlgs.size() == 0) {
            return null;
        }

        return (Window) dlgs.get(0);
    }

    /**
     *
     * ウィンドウから表示されているエラーダイアログを取得
     * @param parent Window
     * @return エラーダイアログ
     * @throws Exception
     */
    public Window getErrorDialog(Window parent) throws Exception {
        List dlgs = getShowingDialogs(parent, DIALOG_TITLE_ERROR);
        if (dlgs == null || dlgs.size() == 0) {
            return null;
        }

        return (Window) dlgs.get(0);
    }

    /**
     * 引数のWindowに対しメッセージパネルを取得する。
     * @param parent Window
     * @return メッセージパネル
     */
    public WedgeMessagePanel getStatusMessagePanel(Window parent) {
        // Only WedgeFrame windows have a message panel. Any other window, or null, gives null.
        if (parent instanceof WedgeFrame) {
            return ((WedgeFrame)parent).getMessagePanel();
        } else {
            return null;
        }
    }
}
