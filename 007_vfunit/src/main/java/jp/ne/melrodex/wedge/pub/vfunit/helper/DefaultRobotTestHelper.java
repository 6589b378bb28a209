/*
 * Drives Swing components under jfcUnit by mixing RobotTestHelper mouse and key events, direct
 * document edits and raw java.awt.Robot key strokes. Focused input goes through jfcUnit event data
 * aimed at a given component. The "Nofocus" key methods create a Robot on each call, so their keys
 * reach whatever component currently holds focus. Mouse gestures are computed from screen
 * coordinates of tables, windows and components. Almost every step is followed by flushAWT so
 * queued events are handled before the next action, with short sleeps where the UI needs time to
 * react. All typed click overloads route through the enterClickAndLeave override at the end.
 */
package jp.ne.melrodex.wedge.pub.vfunit.helper;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.RobotTestHelper;
import junit.extensions.jfcunit.TestHelper;
import junit.extensions.jfcunit.eventdata.AbstractMouseEventData;
import junit.extensions.jfcunit.eventdata.JComboBoxMouseEventData;
import junit.extensions.jfcunit.eventdata.JListMouseEventData;
import junit.extensions.jfcunit.eventdata.JTabbedPaneMouseEventData;
import junit.extensions.jfcunit.eventdata.JTableMouseEventData;
import junit.extensions.jfcunit.eventdata.JTextComponentMouseEventData;
import junit.extensions.jfcunit.eventdata.KeyEventData;
import junit.extensions.jfcunit.eventdata.MouseEventData;
import junit.extensions.jfcunit.eventdata.StringEventData;

/**
 * RobotTestHelper
 * <p>Helper for stimulating user interaction with SWING components.</p>
 * <p>各機能はOS依存するケースが多い為、リリースに上げる前にテストに使用
 * しているOSにてテストすること。</p>
 */
public class DefaultRobotTestHelper extends RobotTestHelper implements ITestHelper {

    /**
     * Default ctor. KeyMappingExをキーマッピングとして設定する。
     *
     * @throws java.awt.AWTException
     */
    public DefaultRobotTestHelper() throws AWTException {
        // An AWTException from either the superclass or the key mapping propagates, and no helper
        // is created.
        super();

        KeyMappingEx keyMappingEx = new KeyMappingEx();
        // setKeyMapping is static, so this mapping applies to all TestHelper use from now on, not
        // only to this instance.
        TestHelper.setKeyMapping(keyMappingEx);
    }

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
    public void sendString(JFCTestCase test, Component target, String value)
            throws Exception {
        StringEventData data = new StringEventData(test, target, value);

        super.sendString(data);
    }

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
    public void setString(JFCTestCase test, JTextComponent target, String value)
            throws Exception {
        // requestFocusInWindow only queues a focus change, so the event queue is flushed before
        // focus is checked again.
        if (!target.hasFocus()) {
            test.flushAWT();
            target.requestFocusInWindow(); // フォーカスゲット
            test.flushAWT();
        }

        // This second check, not an else branch, handles a focus request that did not succeed; the
        // test is then failed below.
        if (target.hasFocus()) {
            test.flushAWT();
            // The existing text is removed through the document, bypassing key events, so the
            // field is empty before typing starts.
            target.getDocument().remove(0, target.getDocument().getLength()); // 全消去
            test.flushAWT();

            char[] charSequence = value.toCharArray();

            // A masked formatted field keeps its placeholder layout, so characters overwrite one
            // position at a time starting from the caret at 0. Each replace uses the caret
            // position left by the previous edit; for example, "12" replaces at 0 and then at
            // wherever the caret landed after the "1".
            if ((target instanceof JFormattedTextField)
                    && (((JFormattedTextField) target).getFormatter() instanceof MaskFormatter)
                    && (target.getDocument() instanceof AbstractDocument)) {
                // マスクフォーマットの場合、文字を置き換えていくしかないようだ
                target.setCaretPosition(0);
                test.flushAWT();

                AbstractDocument doc = (AbstractDocument) target.getDocument();

                for (int i = 0; i < charSequence.length; i++) {
                    String tmp = String.valueOf(charSequence[i]);
                    doc.replace(target.getCaretPosition(), tmp.length(), tmp,
                            null);
                }
            } else {
                // A plain document gets each character appended at its current end, so listeners
                // see one insert per character, as if typed.
                for (int i = 0; i < charSequence.length; i++) {
                    int pos = target.getDocument().getLength();
                    target.getDocument().insertString(pos,
                            String.valueOf(charSequence[i]), null);
                }
                // The caret is moved to the end, where typing would have left it.
                target.setCaretPosition(target.getDocument().getLength());
            }

            test.flushAWT();
        } else {
            // fail throws an assertion error, which ends the test.
            JFCTestCase.fail(target.getName() + " にフォーカスを当てれないため、setStringできません。value=" + value);
        }
    }

    /**
     * <pre>
     * フォーカスを持つ指定されたキーに押下/リリースします。
     * @param test
     * @param target
     * @param key キーコード
     * @throws java.lang.Exception
     * </pre>
     */
    public void pressKey(JFCTestCase test, Component target, int key)
            throws Exception {
        KeyEventData data = new KeyEventData(test, target, key);
        // The key event goes to target through jfcUnit, followed by a flush so its effects are
        // processed before the method returns.
        sendKeyAction(data);
        test.flushAWT();
    }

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
    public void pressKey(JFCTestCase test, Component target, int key,
            int modifiersEx) throws Exception {
        KeyEventData data = new KeyEventData(test, target, key);
        // modifiersEx is passed as the InputEvent mask that KeyEventData expects, not as a key
        // code.
        data.setModifiers(modifiersEx);

        sendKeyAction(data);
        test.flushAWT();
    }

    /**
     * <pre>
     * ※注意事項 フォーカスを持ちません。対象コンポート自体にフォーカスを当ててから使用してください。
     * Java.awt.Robotを使い指定したキーを押下/リリースします。<br>
     * @param test
     * @param keyCode KeyEvent.VK_*等
     * @throws java.lang.Exception
     * </pre>
     */
    public void pressKeyNofocus(JFCTestCase test, int keyCode)
            throws java.lang.Exception {
        // A new Robot on each call sends OS-level key strokes with no target component.
        Robot robo = new Robot();

        robo.keyPress(keyCode);
        test.flushAWT();

        robo.keyRelease(keyCode);
        test.flushAWT();

        // The 200 ms pause gives the UI time to react to the key release before the caller
        // continues.
        test.sleep(200);

        test.flushAWT();
    }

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
    public void pressKeyNofocus(JFCTestCase test, int keyCode, int modifiers)
            throws java.lang.Exception {
        // Robot presses modifier keys by key code, so a single InputEvent mask is turned into its
        // VK code, for example CTRL_MASK becomes VK_CONTROL. Any other nonzero value, such as
        // VK_CONTROL passed directly, matches no branch and is pressed as a key code as it stands.
        int robotModifiers = modifiers;

        // KeyEventData.パラメータ（InputEvent.modifiers）とRobotで使用するkeyCodeは異なるので変換
        if (modifiers == InputEvent.ALT_MASK) {
            robotModifiers = KeyEvent.VK_ALT;
        } else if (modifiers == InputEvent.CTRL_MASK) {
            robotModifiers = KeyEvent.VK_CONTROL;
        } else if (modifiers == InputEvent.SHIFT_MASK) {
            robotModifiers = KeyEvent.VK_SHIFT;
        }

        Robot robo = new Robot();

        // Zero means no modifier, and then no extra key is pressed or released.
        if (modifiers != 0) {
            test.flushAWT();
            robo.keyPress(robotModifiers);
        }


        test.flushAWT();
        robo.keyPress(keyCode);

        test.flushAWT();
        robo.keyRelease(keyCode);

        test.flushAWT();

        if (modifiers != 0) {
            // The modifier is released after the main key, reversing the order of the presses.
            robo.keyRelease(robotModifiers);
        }

        test.flushAWT();
        // The sleep lets the release events arrive before the final flush.
        test.sleep(100); // Releaseしたかどうかを待つ。

        test.flushAWT();
    }

    /**
     * <pre>
     * ※注意事項 フォーカスを持ちません。対象コンポート自体にフォーカスを当ててから使用してください。
     * Java.awt.Robotを使いCtrl+Tabを押下/リリースします。
     * @param test
     * @throws java.lang.Exception
     * </pre>
     */
    public void pressCtrlTab(JFCTestCase test) throws Exception {

        // Ctrlのキーコードをそのままモディファイアとして渡す
        pressKeyNofocus(test, KeyEvent.VK_TAB, KeyEvent.VK_CONTROL);
    }

    /**
     * <pre>
     * ※注意事項 フォーカスを持ちません。対象コンポート自体にフォーカスを当ててから使用してください。
     * Java.awt.Robotを使いTabを押下/リリースします。
     * @param test
     * @throws java.lang.Exception
     * </pre>
     */
    public void pressTab(JFCTestCase test) throws Exception {
        // A bare Tab with no modifier.
        pressKeyNofocus(test, KeyEvent.VK_TAB);
    }

    /**
     * <pre>
     * ※注意事項 フォーカスを持ちません。対象コンポート自体にフォーカスを当ててから使用してください。
     * Java.awt.Robotを使い左Ctrl＋左Shift＋Tabを押下/リリースします。<br>
     * @param test
     * @throws java.lang.Exception
     * </pre>
     */
    public void pressCtrlShiftTab(JFCTestCase test) throws Exception {
        // All three keys are pressed and then released in reverse order in one burst, with no
        // flush between them, so the focused component sees Ctrl and Shift held while Tab goes
        // down.
        Robot robo = new Robot();

        robo.keyPress(KeyEvent.VK_CONTROL);
        robo.keyPress(KeyEvent.VK_SHIFT);
        robo.keyPress(KeyEvent.VK_TAB);
        robo.keyRelease(KeyEvent.VK_TAB);
        robo.keyRelease(KeyEvent.VK_SHIFT);
        robo.keyRelease(KeyEvent.VK_CONTROL);

        test.flushAWT();
        test.sleep(100);
        test.flushAWT();
    }

    /**
     * <pre>
     * ※注意事項 フォーカスを持ちません。対象コンポート自体にフォーカスを当ててから使用してください。
     * Java.awt.Robotを使いShift+Tabを押下/リリースします。
     * @param test
     * @throws java.lang.Exception
     * </pre>
     */
    public void pressShiftTab(JFCTestCase test) throws Exception {
        // VK_SHIFT matches none of the mask checks, so it passes through unchanged and is pressed
        // as a key around Tab.
        pressKeyNofocus(test, KeyEvent.VK_TAB, KeyEvent.VK_SHIFT);
        test.flushAWT();
    }

    /**
     * テキストコンポーネントをクリアする。
     * @param test test
     * @param target 選択対象
     * @throws Exception Exception
     */
    public void clearTextComp(JFCTestCase test, JTextComponent target)
            throws Exception {
        // Uses the same request-focus-then-recheck pattern as setString.
        if (!target.hasFocus()) {
            test.flushAWT();
            target.requestFocusInWindow(); // フォーカスゲット。
            test.flushAWT();
        }
        if (target.hasFocus()) {
            test.flushAWT();

            // Ctrl+A followed by Delete clears the field through its key bindings, so listeners
            // and filters see a real deletion. The 50 ms pauses give each key time to take effect.
            this.pressKey(test, target, KeyEvent.VK_A, InputEvent.CTRL_MASK);
            test.sleep(50);
            this.pressKey(test, target, KeyEvent.VK_DELETE);

            test.sleep(50);
            test.flushAWT();

            test.flushAWT();
        } else {
            JFCTestCase.fail(target.getName() + " にフォーカスを当てれないため、clearTextComp できません。");
        }
    }

    /**
     * <pre>
     * ※注意事項 フォーカスを持ちません。対象コンポート自体にフォーカスを当ててから使用してください。
     * Java.awt.Robotを使いメニュー、ボタンのニーモニックを押下/リリースします。<br>
     * @param test
     * @param mnemonicKey ニーモニックキー
     * @throws java.lang.Exception
     * </pre>
     */
    public void pressMemonicKey(JFCTestCase test,
            int mnemonicKey) throws java.lang.Exception {
        // ALTキーを押しながらニーモニックキーを押下する
        pressKeyNofocus(test, mnemonicKey, KeyEvent.VK_ALT);

        // The call above passes VK_ALT, which is pressed as a key code around the mnemonic key.
        test.flushAWT();
    }

    /**
     * <pre>
     * Window or Component を指定したモディファイアでクリック
     * @param test
     * @param target ターゲット
     * @param modifiersEx モディファイア
     * @throws java.lang.Exception
     * </pre>
     */
    public void enterClickAndLeave(JFCTestCase test, Component target,
            int modifiersEx) throws java.lang.Exception {
        // A generic mouse click on any component, with the given modifier mask.
        MouseEventData dataClick = new MouseEventData(test, target,
                modifiersEx);
        enterClickAndLeave(dataClick);

        test.flushAWT();
    }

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
    public void enterClickAndLeave(JFCTestCase test, JComboBox focusComp,
            int index, int modifiers) throws java.lang.Exception {
        // Clicks entry index in the combo box's list. Like the other typed overloads, it waits 30
        // ms before the flush.
        JComboBoxMouseEventData data = new JComboBoxMouseEventData(test,
                focusComp, index, modifiers);
        enterClickAndLeave(data);

        // 抜ける前に少し待つ
        test.sleep(30);
        test.flushAWT();
    }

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
    public void enterClickAndLeave(JFCTestCase test, JList focusComp,
            int index, int modifiers) throws java.lang.Exception {
        JListMouseEventData data = new JListMouseEventData(test, focusComp,
                index, modifiers);
        enterClickAndLeave(data);

        // 抜ける前に少し待つ
        test.sleep(30);
        test.flushAWT();
    }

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
    public void enterClickAndLeave(JFCTestCase test, JTabbedPane focusComp,
            int index, int modifiers) throws java.lang.Exception {
        JTabbedPaneMouseEventData data = new JTabbedPaneMouseEventData(test,
                focusComp, index, modifiers);
        enterClickAndLeave(data);

        // 抜ける前に少し待つ
        test.sleep(30);
        test.flushAWT();
    }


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
    public void enterClickAndLeave(JFCTestCase test, JTable focusComp, int row, int col,
            int modifiers) throws java.lang.Exception {
        JTableMouseEventData data = new JTableMouseEventData(test, focusComp, row, col, modifiers);
        enterClickAndLeave(data);

        // 抜ける前に少し待つ
        test.sleep(30);
        test.flushAWT();
    }

    /**
     * <pre>
     * テキストコンポーネントのクリック
     * @param test
     * @param focusComp 対象のコンポーネント
     * @param modifiers モディファイア
     * @throws java.lang.Exception
     * </pre>
     */
    public void enterClickAndLeave(JFCTestCase test, JTextComponent focusComp,
            int modifiers) throws java.lang.Exception {
        JTextComponentMouseEventData data = new JTextComponentMouseEventData(
                test, focusComp, modifiers);
        enterClickAndLeave(data);

        // 抜ける前に少し待つ
        test.sleep(30);
        test.flushAWT();
    }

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
    public void enterClickAndLeaveMouseEventOnly(JFCTestCase test,
            Window target, int coordinateX, int coordinateY) throws Exception {
        // The left button is pressed and released at the pointer's position after the move, with
        // no flush between press and release.
        final int mouseButton = InputEvent.BUTTON1_MASK;

        mouseMoved(target, coordinateX, coordinateY);
        test.flushAWT();
        mousePressed(target, mouseButton, 1, false);
        mouseReleased(target, mouseButton, 1, false);
        test.flushAWT();
    }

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
    public void enterClickCoordinates(JFCTestCase test, Window target,
            Component component, int offsetX, int offsetY, int modifiersEx)
            throws java.lang.Exception {
        // The screen position of component plus the offsets; for a component at (100, 200) and
        // offsets (5, 3), the pointer goes to (105, 203). The component must be showing on screen.
        mouseMoved(target, component.getLocationOnScreen().x + offsetX,
                component.getLocationOnScreen().y + offsetY);

        test.flushAWT();
        mousePressed(target, InputEvent.BUTTON1_MASK, 1, false);
        test.flushAWT();

        mouseReleased(target, InputEvent.BUTTON1_MASK, 1, false);
        test.flushAWT();
    }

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
    public void enterDragForTableColumnMove(JFCTestCase test,
            JTable targetTable, int fromTableColumn, int toTableColumn)
            throws java.lang.Exception {

        // まずテーブルの左上の位置座標取得
        Rectangle fromRect = targetTable.getCellRect(0, fromTableColumn, true);
        // Row 0's rectangles supply each column's x position and width within the table.
        Rectangle toRect = targetTable.getCellRect(0, toTableColumn, true);

        // The drag starts at the middle of the source column. For example, with the table at
        // screen x 100 and a source column at x 0 with width 90, fromX is 145.
        int fromX = targetTable.getLocationOnScreen().x + fromRect.x
                + fromRect.width / 2;
        // It ends a third of the way into the target column. For a target column at x 180 with
        // width 60, toX is 100 + 180 + 20 = 300.
        int toX = targetTable.getLocationOnScreen().x + toRect.x
                + toRect.width / 3; // 移動先の列幅の三分の一の位置
        // Half a row height above the table's top edge, so the pointer lies over the header row.
        // For the table top at 300 and a row height of 16, the y position is 292.
        int comonY = targetTable.getLocationOnScreen().y
                - fromRect.height / 2;

        // Press, move and release are sent back to back, with one flush after the drop.
        mouseMoved(targetTable, fromX, comonY);
        mousePressed(targetTable, InputEvent.BUTTON1_MASK, 1, false);
        mouseMoved(targetTable, toX, comonY);
        mouseReleased(targetTable, InputEvent.BUTTON1_MASK, 1, false);

        test.flushAWT();
    }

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
    public void enterDragForTableColumnSizecChange(JFCTestCase test,
            JTable targetTable, int fromTableColumn, int sizeChangeForColumns, boolean checkCursor)
            throws java.lang.Exception {

        // まずテーブルの左上の位置座標取得
        Rectangle fromRect = targetTable.getCellRect(0, fromTableColumn, true);

        // The right edge of the column, where the header shows the resize cursor. For the table at
        // x 100 and a column at x 90 with width 60, fromX is 250, and a change of 20 gives toX
        // 270. A negative change narrows the column.
        int fromX = targetTable.getLocationOnScreen().x + fromRect.x
                + fromRect.width;
        int toX = fromX + sizeChangeForColumns;
        int comonY = targetTable.getLocationOnScreen().y
                - fromRect.height / 2;

        mouseMoved(targetTable, fromX, comonY);
        test.flushAWT();
        // The 500 ms pause lets the header update its cursor after the pointer arrives.
        test.sleep(500);

        if (checkCursor)
        {
            // With checkCursor set, the header must show the east-resize cursor before the drag,
            // or the test fails.
            JFCTestCase.assertEquals("テーブル列サイズ変更時カーソルが変更されてません" ,Cursor.E_RESIZE_CURSOR,targetTable.getTableHeader().getCursor().getType());
        }

        mousePressed(targetTable, InputEvent.BUTTON1_MASK, 1, false);
        mouseMoved(targetTable, toX, comonY);
        mouseReleased(targetTable, InputEvent.BUTTON1_MASK, 1, false);

        test.flushAWT();
    }


    /**
     * <pre>
     * ウインドウをクローズします。
     * @param test
     * @param target
     * @throws java.lang.Exception
     * </pre>
     */
    public void closeWindow(JFCTestCase test, Window target)
            throws java.lang.Exception {
        // Aims 15 px left of the window's right edge and 10 px below its top, where the title
        // bar's close button is expected. For a window at x 50 with width 400, the pointer goes to
        // x 435.
        mouseMoved(target, (int) (target.getLocationOnScreen().getX()
                + target.getWidth() - 15),
                (int) (target.getLocationOnScreen().getY() + 10));

        mousePressed(target, InputEvent.BUTTON1_MASK, 1, false);
        // The button is held for 100 ms before release.
        test.sleep(100);
        mouseReleased(target, InputEvent.BUTTON1_MASK, 1, false);

        test.flushAWT();
    }

    /**
     * AbstactMouseEventを実装したComponentをクリックするためのAbstactRobotTestHelperの
     * enterClickAndLeaveのオーバーロード
     * @param data AbstactMouseEventを実装したComponentのイベントデータ
     */
    @Override
    public void enterClickAndLeave(AbstractMouseEventData data)
    {
        // A null argument does nothing and raises no error.
        if (data == null)
        {
            return;
        }

        // AWT processing is paused while the data locates its component, and resumed on both paths
        // below so it never stays paused.
        data.getTestCase().pauseAWT();

        if (!data.prepareComponent())
        {
            // 条件に合うコンポーネントがないのでテスト不能
            data.getTestCase().resumeAWT();
            return;
        }

        data.getTestCase().resumeAWT();

        int numberOfClicks = data.getNumberOfClicks();
        int modifiers = data.getModifiers();
        boolean popupTrigger = data.getPopupTrigger();
        Point p = null;
        Component c = data.getRoot();

        data.getTestCase().flushAWT();
        p = data.getLocationOnScreen();

        pressModifiers(c, mouseToKeyModifiers(modifiers));
        // The pointer moves to 5 px above and left of the target first, then onto it, so enter and
        // move events occur. For example, (200, 150) is reached through (195, 145).
        mouseMoved(c, p.x - 5, p.y - 5);
        mouseMoved(c, p.x, p.y);

        // The click count rises on each pass, so a double click sends count 1 and then count 2,
        // each press held for 100 ms.
        for (int i = 1; i <= numberOfClicks; ++i) {
            this.mousePressed(c, modifiers, i, popupTrigger);
            data.getTestCase().sleep(100);
            this.mouseReleased(c, modifiers, i, popupTrigger);
        }

        // Modifier keys are pressed once before the clicks and released only after the last one.
        releaseModifiers(c, mouseToKeyModifiers(modifiers));

        data.getTestCase().flushAWT();

    }

}
