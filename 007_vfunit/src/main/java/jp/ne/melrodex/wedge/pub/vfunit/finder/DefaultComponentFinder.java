/*
 * Searches live AWT hierarchies and open windows: by class and position through jfcUnit's
 * ComponentFinder, by name with a recursive walk, by title for showing dialogs, and by name over
 * the windows WindowMonitor tracks. No state is kept between calls, so each search sees the UI as
 * it is at that moment.
 */
package jp.ne.melrodex.wedge.pub.vfunit.finder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;

import junit.extensions.jfcunit.JFCTestException;
import junit.extensions.jfcunit.WindowMonitor;
import junit.extensions.jfcunit.finder.ComponentFinder;
import junit.extensions.jfcunit.finder.DialogFinder;

/**
 * DefaultComponentFinder
 */
public class DefaultComponentFinder implements IComponentFinder {

    /**
     *
     * 目的のクラスのCompoentを単純に検索。
     * @param desiredClass 対象のクラス
     * @param parent 親コンテナ
     * @param index 何番目か
     * @return Component
     */
    public Component findComponent(final Class desiredClass,
            final Container parent, final int index) {
        // A new jfcUnit finder is built on every call, so no match state carries over between
        // searches.
        final ComponentFinder componenetFinder = new ComponentFinder(
                desiredClass);
        return componenetFinder.find(parent, index);
    }

    /**
     * <pre>
     * 階層を潜って名前が一致するComponentを取得。
     * @param targetComponentName 対象のComponent名
     * @param parent 親コンテナ
     * @return コンポーネント
     * </pre>
     */
    public Component findNamedComponent(String targetComponentName,
            Container parentContainer) {
        // A null parent gives null. Recursion only passes non-null containers, so this check only
        // applies to the caller's argument.
        if (parentContainer == null) {
            return null;
        }

        int count = parentContainer.getComponentCount();

        for (int i = 0; i < count; i++) {
            final Component childComponent = parentContainer.getComponent(i);

            // equals is called on the target name, so children with a null name never match, and
            // targetComponentName must not be null.
            if (targetComponentName.equals(childComponent.getName())) {
                return childComponent;
            }

            // The search is depth-first: a child is tested before its descendants, and an earlier
            // sibling's whole subtree is searched before a later sibling.
            if (childComponent instanceof Container) {
                Component searchResult =
                        findNamedComponent(targetComponentName,
                                (Container) childComponent);

                if (searchResult != null) {
                    return searchResult;
                }
            }
        }

        return null;
    }

    /**
     * 親コンテナが見つからない場合はすべてから子のダイアログを取得
     * @param parent
     * @param title
     * @return List<Dialog>
     */
    public List getShowingDialogs(Window parent, String title) {
        DialogFinder finder = new DialogFinder(title);
        // A wait of 1 keeps the dialog lookup short instead of using the finder's default wait.
        finder.setWait(1);

        List dlgs = null;

        Object d = null;

        // With no parent, dialogs from every window are searched. Otherwise only dialogs owned by
        // parent are searched.
        if (parent == null) {
            dlgs = finder.findAll();
        } else {
            dlgs = finder.findAll(parent);
        }

        return dlgs;
    }

    /**
     * <pre>
     * 対象のWindowを取得する
     *  VF専用のfinderからも呼ばれる
     * @param windowName
     * @return Window
     * </pre>
     */
    public Window getWindow(String windowName) throws JFCTestException {
        Window[] windows = WindowMonitor.getWindows();

        for (int i = 0; i < windows.length; i++) {
            // The first match in WindowMonitor's order wins. If nothing matches, null is returned
            // rather than an exception being thrown.
            if (windowName.equals(windows[i].getName())) {
                return windows[i];
            }
        }

        return null;
    }
}
