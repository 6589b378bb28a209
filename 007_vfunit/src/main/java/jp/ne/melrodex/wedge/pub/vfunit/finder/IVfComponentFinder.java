package jp.ne.melrodex.wedge.pub.vfunit.finder;

import java.awt.Container;
import java.awt.Window;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.frame.WedgeMessagePanel;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * コンポーネント検索の為のInterface
 */
public interface IVfComponentFinder extends IComponentFinder {
    /** タイトル */
    final static String DIALOG_TITLE_DATACHECK = "データチェックエラー";
    /** タイトル */
    final static String DIALOG_TITLE_INFOMATION = "情報";
    /** タイトル */
    final static String DIALOG_TITLE_COMFIRM = "確認";
    /** タイトル */
    final static String DIALOG_TITLE_ERROR = "エラー";

    /**
     *
     * VFプロパティの形式で現在アクティブのコンポーネントを取得
     * @param parent
     * @return VFComponent
     */
    public JComponent getVfCurrentComponent(Container parent);

    /**
     *
     * VFプロパティ形式での名前による対象のデータを取得。
     *
     * @param targetPropertyName 対象のVFプロパティ名
     * @param parent 親Component
     * @return コンポーネント
     */
    public DataInterface findNamedData(String targetPropertyName, Container parent);

    /**
     *
     * ウィンドウから表示されているデータチェックエラーダイアログを取得
     * @param parent 親ウィンドウ（親が存在しない場合には全体から）
     * @return チェックエラーダイアログ（ダイアログが無い場合にはnull）
     * @throws Exception
     */
    public Window getDataCheckErrorDialog(Window parent) throws Exception;

    /**
     *
     * ウィンドウから表示されているエラーダイアログを取得
     * @param parent Window
     * @return エラーダイアログ
     * @throws Exception
     */
    public Window getErrorDialog(Window parent) throws Exception;

    /**
     * <pre>
     * 引数のWindowに対しメッセージパネルを取得する。
     * @param parent Window
     * @return メッセージパネル
     * </pre>
     */
    public WedgeMessagePanel getStatusMessagePanel(Window parent);
}
