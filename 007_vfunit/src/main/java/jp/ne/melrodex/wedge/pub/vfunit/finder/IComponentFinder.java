package jp.ne.melrodex.wedge.pub.vfunit.finder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;

import junit.extensions.jfcunit.JFCTestException;

/**
 * コンポーネント検索の為のInterface
 */
public interface IComponentFinder {

    /**
     *
     * 階層を潜って目的のComponentを取得。
     * @param targetComponentName 対象のComponent名
     * @param parent 親Component
     * @return コンポーネント
     */
    public Component findNamedComponent(String targetComponentName, Container parent);

    /**
     *
     * 名前が一致するWindowを取得。
     * @param windowName Windowの名前
     * @return Window
     * @throws JFCTestException 例外
     */
    public Window getWindow(String windowName) throws JFCTestException;

    /**
     *
     * 目的のクラスのCompoentを単純に検索。
     * @param desiredClass 対象のクラス
     * @param parent 親コンテナ
     * @param index 何番目か
     * @return Component
     */
    public Component findComponent(final Class desiredClass,
            final Container parent, final int index);

    /**
     *
     * ウィンドウ（親無しの場合は全画面）から表示されているダイアログを取得
     * @param parent Window
     * @param title ダイアログのタイトル
     * @return List<Dialog>
     */
    public List getShowingDialogs(Window parent, String title);
}
