package jp.ne.melrodex.wedge.pub.vfunit.helper;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import junit.extensions.jfcunit.JFCTestCase;

/**
 * ITestHelper
 * <p>Helper for stimulating user interaction with SWING components.</p>
 * <p>各機能はOS依存するケースが多い為、リリースに上げる前にテストに使用
 * しているOSにてテストすること。</p>
 */
public interface ITestHelper {

    /**
     * <pre>
     * フォーカスの有無に関わらず、指定されたコンポートに押下/リリースします。
     *  (KeyReleaseまでするのでキー押下と同じ）
     * @param test
     * @param target
     * @param value
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void sendString(JFCTestCase test, Component target,
            String value) throws Exception;

    /**
     * <pre>
     * JTextComponentに文字列を一括入力します。
     * （DocumentFilterを持つコンポートや
     *  LimitedLengthTextDocumentListenerでは想定外）
     *
     * @param test
     * @param target
     * @param value
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void setString(JFCTestCase test, JTextComponent target,
            String value) throws Exception;

    /**
     * <pre>
     * フォーカスを持つ指定されたキーに押下/リリースします。
     * @param test
     * @param target
     * @param key キーコード
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void pressKey(JFCTestCase test, Component target, int key)
            throws Exception;

    /**
     * <pre>
     * フォーカスを持つ指定されたキーに押下/リリースします。
     *  ctrl shiftの場合は、ctrlキーを指定してください。<br>
     *  alt 場合は、altキーを指定してください。<br>
     * @param test
     * @param target
     * @param key キーコード
     * @param modifiers モディファイア
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void pressKey(JFCTestCase test, Component target, int key,
            int modifiersEx) throws Exception;

    /**
     * <pre>
     * ※注意事項 フォーカスを持ちません。対象コンポート自体にフォーカスを当ててから使用してください。
     * Java.awt.Robotを使い指定したキーを押下/リリースします。<br>
     * @param test
     * @param keyCode KeyEvent.VK_*等
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void pressKeyNofocus(JFCTestCase test, int keyCode)
            throws java.lang.Exception;

    /**
     * <pre>
     * ※注意事項 フォーカスを持ちません。対象コンポート自体にフォーカスを当ててから使用してください。
     * Java.awt.Robotを使い指定したキーを押下/リリースします。<br>
     * ctrl shiftの場合は、ctrlキーを指定してください。<br>
     * alt 場合は、altキーを指定してください。<br>
     * @param test
     * @param keyCode KeyEvent.VK_*等
     * @param modififers モディファイア
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void pressKeyNofocus(JFCTestCase test, int keyCode,
            int modifiers) throws java.lang.Exception;

    /**
     * <pre>
     * ※注意事項 フォーカスを持ちません。対象コンポート自体にフォーカスを当ててから使用してください。
     * Java.awt.Robotを使いCtrl+Tabを押下/リリースします。
     * @param test
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void pressCtrlTab(JFCTestCase test) throws Exception;

    /**
     * <pre>
     * ※注意事項 フォーカスを持ちません。対象コンポート自体にフォーカスを当ててから使用してください。
     * Java.awt.Robotを使いTabを押下/リリースします。
     * @param test
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void pressTab(JFCTestCase test) throws Exception;

    /**
     * <pre>
     * ※注意事項 フォーカスを持ちません。対象コンポート自体にフォーカスを当ててから使用してください。
     * Java.awt.Robotを使い左Ctrl＋左Shift＋Tabを押下/リリースします。<br>
     * @param test
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void pressCtrlShiftTab(JFCTestCase test) throws Exception;

    /**
     * <pre>
     * ※注意事項 フォーカスを持ちません。対象コンポート自体にフォーカスを当ててから使用してください。
     * Java.awt.Robotを使いShift+Tabを押下/リリースします。<br>
     * @param test
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void pressShiftTab(JFCTestCase test) throws Exception;

    /**
     * テキストコンポーネントをクリアする。
     * @param test test
     * @param target 選択対象
     * @throws Exception Exception
     */
    public abstract void clearTextComp(JFCTestCase test, JTextComponent target)
            throws Exception;

    /**
     * <pre>
     * ※注意事項 フォーカスを持ちません。対象コンポート自体にフォーカスを当ててから使用してください。
     * Java.awt.Robotを使いメニュー、ボタンのニーモニックを押下/リリースします。<br>
     * @param test
     * @param mnemonicKey ニーモニックキー
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void pressMemonicKey(JFCTestCase test, int mnemonicKey)
            throws java.lang.Exception;

    /**
     * <pre>
     * Window or Component を指定したモディファイアでクリック
     * @param test
     * @param target ターゲット
     * @param modifiersEx モディファイア
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void enterClickAndLeave(JFCTestCase test, Component target,
            int modifiersEx) throws java.lang.Exception;

    /**
     * <pre>
     * コンボボックスのリストON時の選択。
     * @param test
     * @param focusComp
     * @param index
     * @param modifiers
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void enterClickAndLeave(JFCTestCase test,
            JComboBox focusComp, int index, int modifiers)
            throws java.lang.Exception;

    /**
     * <pre>
     * リストのクリック
     * @param test
     * @param focusComp
     * @param index
     * @param modifiers
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void enterClickAndLeave(JFCTestCase test,
            JList focusComp, int index, int modifiers)
            throws java.lang.Exception;

    /**
     * <pre>
     * シートをクリック
     * @param test
     * @param focusComp
     * @param index
     * @param modifiers
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void enterClickAndLeave(JFCTestCase test,
            JTabbedPane focusComp, int index, int modifiers)
            throws java.lang.Exception;

    /**
     * <pre>
     * セルをクリックし、少しタイムラグを取った後、離れる。
     * @param test
     * @param focusComp
     * @param row
     * @param col
     * @param modifiers
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void enterClickAndLeave(JFCTestCase test,
            JTable focusComp, int row, int col,
            int modifiers) throws java.lang.Exception;

    /**
     * <pre>
     * テキストコンポーネントのクリック
     * @param test
     * @param focusComp 対象のコンポーネント
     * @param modifiers モディファイア
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void enterClickAndLeave(JFCTestCase test,
            JTextComponent focusComp, int modifiers)
            throws java.lang.Exception;

    /**
     * <pre>
     * 指定したWindowのスクリーン座標へマウスを移動し、MouseEventのみで左クリックする。
     * ある領域のイベントのみが反応するコンポーネントに利用。
     *
     * @param test
     * @param target 送信先のWindow
     * @param coordinateX X座標
     * @param coordinateY Y座標
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void enterClickAndLeaveMouseEventOnly(JFCTestCase test,
            Window target, int coordinateX, int coordinateY) throws Exception;

    /**
     * <pre>
     * コンポーネントの位置からのoffsetへマウスCursorを移動し、左クリックする。
     *
     * @param test
     * @param target 送信先のWindow
     * @param component offsetの基準となるコンポーネント
     * @param offsetX offsetX Xのオフセット
     * @param offsetY offsetY Yのオフセット
     * @param modifiersEx 修飾キー
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void enterClickCoordinates(JFCTestCase test, Window target,
            Component component, int offsetX, int offsetY, int modifiersEx)
            throws java.lang.Exception;

    /**
     * <pre>
     * テーブルの列ドラッグ移動を行います。
     * 移動元の列ヘッダで左クリックし、移動先の列まで移動して放す（＝ドラッグ＆ドロップ）
     * @param test
     * @param targetTable 対象のテーブル
     * @param fromTableColumn 移動元の列
     * @param toTableColumn 移動先の列
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void enterDragForTableColumnMove(JFCTestCase test,
            JTable targetTable, int fromTableColumn, int toTableColumn)
            throws java.lang.Exception;

    /**
     * <pre>
     * テーブルの列サイズ変更を行います。
     * 列ヘッダの右端で左クリックし、指定量移動して放す（＝ドラッグ＆ドロップ）
     * サイズ変更のカーソルが変わったことも一応チェックする
     *
     * @param test
     * @param targetTable 対象のテーブル
     * @param fromTableColumn 対象の列
     * @param sizeChangeForColumns サイズの変更量
     * @param checkCursor カーソルをチェックするか
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void enterDragForTableColumnSizecChange(JFCTestCase test,
            JTable targetTable, int fromTableColumn, int sizeChangeForColumns, boolean checkCursor)
            throws java.lang.Exception;

    /**
     * <pre>
     * ウインドウをクローズします。
     * @param test
     * @param target
     * @throws java.lang.Exception
     * </pre>
     */
    public abstract void closeWindow(JFCTestCase test, Window target)
            throws java.lang.Exception;
}
