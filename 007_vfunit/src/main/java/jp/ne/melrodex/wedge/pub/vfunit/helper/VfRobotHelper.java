/*
 * Drives Swing components in jfcUnit tests by extending its robot-based helper with convenience
 * methods that type text, press keys, click items and drag table headers. Each method pairs an
 * input action with flushAWT calls, and often short sleeps, so queued events are processed before
 * the caller continues. Key presses go either through jfcUnit event data aimed at a component or
 * through a fresh java.awt.Robot that types to whatever has focus. Mouse methods compute screen
 * coordinates from component locations and feed them to the inherited mouseMoved, mousePressed and
 * mouseReleased.
 */
package jp.ne.melrodex.wedge.pub.vfunit.helper;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Cursor;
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
import junit.extensions.jfcunit.eventdata.JComboBoxMouseEventData;
import junit.extensions.jfcunit.eventdata.JListMouseEventData;
import junit.extensions.jfcunit.eventdata.JTabbedPaneMouseEventData;
import junit.extensions.jfcunit.eventdata.JTableMouseEventData;
import junit.extensions.jfcunit.eventdata.JTextComponentMouseEventData;
import junit.extensions.jfcunit.eventdata.KeyEventData;
import junit.extensions.jfcunit.eventdata.MouseEventData;
import junit.extensions.jfcunit.eventdata.StringEventData;

public class VfRobotHelper extends RobotTestHelper {

    /**
     * KeyMappingEx を使用するコンストラクタ
     * 
     * @throws AWTException
     */
    public VfRobotHelper() throws AWTException {
        super();
        // setKeyMapping is called through the TestHelper class, so the mapping applies to
        // TestHelper as a whole rather than to this instance alone, and it is set again each time
        // a helper is built.
        TestHelper.setKeyMapping(new KeyMappingEx());
    }

    /**
     * 文字列をコンポーネントに送出する。
     * 
     * @param jfctc
     * @param comp
     * @param str
     * @throws Exception
     */
    public void sendString(JFCTestCase jfctc, Component comp, String str) throws Exception {
        sendString(new StringEventData(jfctc, comp, str));
    }

    /**
     * テキストコンポーネントの値を設定する
     * 
     * Documentの中身をいったんすべて消去し、value を1文字ずつ設定する。
     * MaskFormatter を持つ JFormattedTextField の場合は AbstractDocument#replace メソッドを用いて
     * 先頭から上書きする。
     * 
     * @param jfctc
     * @param comp
     * @param value
     * @throws Exception
     */
    public void setString(JFCTestCase jfctc, JTextComponent comp, String value) throws Exception {
        // A focus request is asynchronous, so the AWT queue is flushed around it before hasFocus
        // is checked again below.
        if (!comp.hasFocus()) {
            jfctc.flushAWT();
            comp.requestFocusInWindow();
            jfctc.flushAWT();
        }
        if (comp.hasFocus()) {
            jfctc.flushAWT();

            // 編集可能な全ての項目をクリアする
            comp.getDocument().remove(0, comp.getDocument().getLength());
            jfctc.flushAWT();

            // １文字ずつ設定する
            char[] chars = value.toCharArray();
            // Only a JFormattedTextField using a MaskFormatter over an AbstractDocument takes the
            // overwrite path; every other component appends.
            if (comp instanceof JFormattedTextField
                    && ((JFormattedTextField) comp).getFormatter() instanceof MaskFormatter
                    && comp.getDocument() instanceof AbstractDocument) {

                comp.setCaretPosition(0);
                jfctc.flushAWT();
                AbstractDocument ad = (AbstractDocument) comp.getDocument();

                for (int i = 0; i < chars.length; i++) {
                    String str = String.valueOf(chars[i]);
                    // Replaces one character at the current caret position, so the value
                    // overwrites the content from the start instead of being inserted; each pass
                    // relies on the caret having moved forward after the previous replace.
                    ad.replace(comp.getCaretPosition(), str.length(), str, null);
                }
            } else {
                for (int i = 0; i < chars.length; i++) {
                    // Appends at the current end, so "12" builds "1" then "12".
                    int len = comp.getDocument().getLength();
                    String str = String.valueOf(chars[i]);
                    comp.getDocument().insertString(len, str, null);
                }
                // Leaves the caret after the last inserted character.
                comp.setCaretPosition(comp.getDocument().getLength());
            }
            jfctc.flushAWT();
        } else {
            // Fails the test when focus could not be obtained even after the request, rather than
            // writing into an unfocused component.
            JFCTestCase.fail(comp.getName() + " にフォーカスを当てれないため、setStringできません。value=" + value);
        }
    }

    /**
     * キーボードからキーコードを発射する。
     * 
     * @param jfctc
     * @param comp
     * @param keyCode
     * @throws Exception
     */
    public void pressKey(JFCTestCase jfctc, Component comp, int keyCode) throws Exception {
        sendKeyAction(new KeyEventData(jfctc, comp, keyCode));
        jfctc.flushAWT();
    }

    /**
     * キーボードから修飾キー付きでキーコードを発射する。
     * 
     * @param jfctc
     * @param comp
     * @param keyCode
     * @param modefiers
     * @throws Exception
     */
    public void pressKey(JFCTestCase jfctc, Component comp, int keyCode, int modefiers) throws Exception {
        KeyEventData ked = new KeyEventData(jfctc, comp, keyCode);
        ked.setModifiers(modefiers);
        sendKeyAction(ked);
        jfctc.flushAWT();
    }

    /**
     * フォーカスに関わらず、キーコードのキーを押す。 実態は Robot.keyPress, keyRelease に丸投げ
     * 
     * @param jfctc
     * @param keyCode
     * @throws Exception
     */
    public void pressKeyNofocus(JFCTestCase jfctc, int keyCode) throws Exception {
        // A new Robot is created per call, separate from any robot the parent helper holds, and
        // types to whichever component currently has keyboard focus.
        Robot robot = new Robot();

        // キーを押す
        robot.keyPress(keyCode);
        jfctc.flushAWT();

        // キーを離す
        robot.keyRelease(keyCode);
        jfctc.flushAWT();
        // The 200 ms pause gives focus changes or other reactions to the key time to finish before
        // the caller continues.
        jfctc.sleep(200);
        jfctc.flushAWT();
    }

    /**
     * フォーカスに関わらず、修飾キー付きでキーコードのキーを押す。 実態は Robot.keyPress, keyRelease に丸投げ
     * 
     * @param jfctc
     * @param keyCode
     * @param modefiers
     *            修飾キーのマスク(ALT/CTRL/SHIFT)またはキーコード
     * @throws Exception
     */
    public void pressKeyNofocus(JFCTestCase jfctc, int keyCode, int modefiers) throws Exception {
        // モディファイヤーのマスクをキーコードに変換する
        int modefiers2 = modefiers;
        // The values 8, 2 and 1 are the ALT, CTRL and SHIFT input masks, and they are turned into
        // key codes for the Robot; any other non-zero value is used unchanged as a key code, which
        // is how callers passing KeyEvent.VK_CONTROL or VK_ALT work.
        if (modefiers == 8) {
            modefiers2 = KeyEvent.VK_ALT;
        } else if (modefiers == 2) {
            modefiers2 = KeyEvent.VK_CONTROL;
        } else if (modefiers == 1) {
            modefiers2 = KeyEvent.VK_SHIFT;
        }

        // Only one modifier can be held by this method; zero means the key is pressed alone.
        Robot robot = new Robot();
        // 修飾キーがある場合
        if (modefiers != 0) {
            // 修飾キーを押す
            jfctc.flushAWT();
            robot.keyPress(modefiers2);
        }
        jfctc.flushAWT();

        // キーを押す
        robot.keyPress(keyCode);
        jfctc.flushAWT();

        // キーを離す
        robot.keyRelease(keyCode);
        jfctc.flushAWT();

        // 修飾キーがある場合
        if (modefiers != 0) {
            // 修飾キーを離す
            robot.keyRelease(modefiers2);
        }
        jfctc.flushAWT();
        jfctc.sleep(100);
        jfctc.flushAWT();
    }

    /**
     * フォーカスに関わらず、Ctrl+Tab を送出する。
     * 
     * @param jfctc
     * @throws Exception
     */
    public void pressCtrlTab(JFCTestCase jfctc) throws Exception {
        // VK_CONTROL is not one of the three mask values, so it passes to the Robot unchanged as
        // the modifier key code.
        pressKeyNofocus(jfctc, KeyEvent.VK_TAB, KeyEvent.VK_CONTROL);
    }

    /**
     * フォーカスに関わらず、Tab を送出する。
     * 
     * @param jfctc
     * @throws Exception
     */
    public void pressTab(JFCTestCase jfctc) throws Exception {
        pressKeyNofocus(jfctc, KeyEvent.VK_TAB);
    }

    /**
     * フォーカスに関わらず、Ctrl+Shift+Tab を送出する。
     * 
     * @param jfctc
     * @throws Exception
     */
    public void pressCtrlShiftTab(JFCTestCase jfctc) throws Exception {
        // Two modifiers are needed here, which pressKeyNofocus cannot hold, so the Robot is driven
        // directly; keys are released in the reverse order of pressing.
        Robot robot = new Robot();

        // 修飾キーを押す
        robot.keyPress(KeyEvent.VK_CONTROL);
        robot.keyPress(KeyEvent.VK_SHIFT);

        // キーを押す
        robot.keyPress(KeyEvent.VK_TAB);

        // キーを離す
        robot.keyRelease(KeyEvent.VK_TAB);

        // 修飾キーを離す
        robot.keyRelease(KeyEvent.VK_SHIFT);
        robot.keyRelease(KeyEvent.VK_CONTROL);

        // No flushes run between the individual presses, so the whole chord is queued before the
        // AWT queue is drained.
        jfctc.flushAWT();
        jfctc.sleep(100);
        jfctc.flushAWT();

    }

    /**
     * フォーカスに関わらず、Shift+Tab を送出する。
     * 
     * @param jfctc
     * @throws Exception
     */
    public void pressShiftTab(JFCTestCase jfctc) throws Exception {
        pressKeyNofocus(jfctc, KeyEvent.VK_TAB, KeyEvent.VK_SHIFT);
        // Adds one more flush after the one pressKeyNofocus already ends with.
        jfctc.flushAWT();
    }

    /**
     * テキストコンポーネントの値をクリアする。
     * 
     * Ctrl-A, DEL の組み合わせでクリアさせる
     * 
     * @param jfctc
     * @param comp
     * @throws Exception
     */
    public void clearTextComp(JFCTestCase jfctc, JTextComponent comp) throws Exception {
        // Uses the same focus sequence as setString, and fails the test the same way if focus is
        // not obtained.
        if (!comp.hasFocus()) {
            jfctc.flushAWT();
            comp.requestFocusInWindow();
            jfctc.flushAWT();
        }
        if (comp.hasFocus()) {
            jfctc.flushAWT();
            // 編集可能な全ての項目をクリアする
            pressKey(jfctc, comp, KeyEvent.VK_A, KeyEvent.CTRL_MASK);
            // Short pauses let the selection settle before Delete is sent and before the caller
            // continues.
            jfctc.sleep(50);
            pressKey(jfctc, comp, KeyEvent.VK_DELETE);
            jfctc.sleep(50);
            jfctc.flushAWT();
            jfctc.flushAWT();
        } else {
            JFCTestCase.fail(comp.getName() + " にフォーカスを当てれないため、clearTextComp できません。");
        }
    }

    /**
     * フォーカスに関わらず、Alt 付きでニーモニックキーを押す。
     * 
     * @param jfctc
     * @param keyCode
     * @throws Exception
     */
    public void pressMemonicKey(JFCTestCase jfctc, int keyCode) throws Exception {
        // VK_ALT is passed as the modifier key code, so the Alt key is held while keyCode is
        // pressed.
        pressKeyNofocus(jfctc, keyCode, KeyEvent.VK_ALT);
        jfctc.flushAWT();
    }

    /***************************************************************************************************************************************************************************************************************************************************************************************************
     * コンポーネントを叩くメソッド群
     **************************************************************************************************************************************************************************************************************************************************************************************************/
    /**
     * コンポーネントをクリックする。
     * 
     * @param jfctc
     * @param comp
     * @param modifiers
     * @throws Exception
     */
    public void enterClickAndLeave(JFCTestCase jfctc, Component comp, int modifiers) throws Exception {
        // The generic variant flushes without sleeping; the item-level variants below also wait 30
        // ms so popups, selection or tab switches can complete.
        enterClickAndLeave(new MouseEventData(jfctc, comp, modifiers));
        jfctc.flushAWT();
    }

    /**
     * コンボボックスの項目をクリックする。
     * 
     * @param jfctc
     * @param comp
     * @param index
     * @param modifiers
     * @throws Exception
     */
    public void enterClickAndLeave(JFCTestCase jfctc, JComboBox comp, int index, int modifiers) throws Exception {
        enterClickAndLeave(new JComboBoxMouseEventData(jfctc, comp, index, modifiers));
        jfctc.sleep(30);
        jfctc.flushAWT();
    }

    /**
     * リストの項目をクリックする。
     * 
     * @param jfctc
     * @param comp
     * @param index
     * @param modifiers
     * @throws Exception
     */
    public void enterClickAndLeave(JFCTestCase jfctc, JList comp, int index, int modifiers) throws Exception {
        enterClickAndLeave(new JListMouseEventData(jfctc, comp, index, modifiers));
        jfctc.sleep(30);
        jfctc.flushAWT();
    }

    /**
     * タブをクリックする。
     * 
     * @param jfctc
     * @param comp
     * @param index
     * @param modifiers
     * @throws Exception
     */
    public void enterClickAndLeave(JFCTestCase jfctc, JTabbedPane comp, int index, int modifiers) throws Exception {
        enterClickAndLeave(new JTabbedPaneMouseEventData(jfctc, comp, index, modifiers));
        jfctc.sleep(30);
        jfctc.flushAWT();
    }

    /**
     * テーブルのセルをクリックする。
     * 
     * @param jfctc
     * @param comp
     * @param row
     * @param column
     * @param modifiers
     * @throws Exception
     */
    public void enterClickAndLeave(JFCTestCase jfctc, JTable comp, int row, int column, int modifiers) throws Exception {
        enterClickAndLeave(new JTableMouseEventData(jfctc, comp, row, column, modifiers));
        jfctc.sleep(30);
        jfctc.flushAWT();
    }

    /**
     * テキストコンポーネントをクリックする。
     * 
     * @param jfctc
     * @param comp
     * @param modifiers
     * @throws Exception
     */
    public void enterClickAndLeave(JFCTestCase jfctc, JTextComponent comp, int modifiers) throws Exception {
        enterClickAndLeave(new JTextComponentMouseEventData(jfctc, comp, modifiers));
        jfctc.sleep(30);
        jfctc.flushAWT();
    }

    /**
     * Windowケースで使用 指定座標へ移動し、マウスイベントのみでクリックする
     * 
     * @param jfctc
     * @param comp
     * @param x
     * @param y
     * @throws Exception
     */
    public void enterClickAndLeaveMouseEventOnly(JFCTestCase jfctc, Window comp, int x, int y) throws Exception {
        // x and y are handed to mouseMoved unchanged, whereas enterClickCoordinates first adds a
        // component's screen origin; no flush runs between press and release here.
        mouseMoved(comp, x, y);
        jfctc.flushAWT();
        mousePressed(comp, InputEvent.BUTTON1_MASK, 1, false);
        mouseReleased(comp, InputEvent.BUTTON1_MASK, 1, false);
        jfctc.flushAWT();
    }

    /**
     * Windowケースで使用 comp2 の画面上の位置からの相対座標をクリックする
     * 
     * @param jfctc
     * @param comp
     * @param comp2
     * @param x
     * @param y
     * @param modifiers
     * @throws Exception
     */
    public void enterClickCoordinates(JFCTestCase jfctc, Window comp, Component comp2, int x, int y, int modifiers) throws Exception {
        // Adds comp2's screen position to the offsets, so x=5, y=5 on a component at screen
        // (300,400) moves to (305,405); the comp argument is only the target passed to the mouse
        // calls.
        mouseMoved(comp, (comp2.getLocationOnScreen().x + x), (comp2.getLocationOnScreen().y + y));
        jfctc.flushAWT();
        mousePressed(comp, InputEvent.BUTTON1_MASK, 1, false);
        jfctc.flushAWT();
        mouseReleased(comp, InputEvent.BUTTON1_MASK, 1, false);
        jfctc.flushAWT();
    }

    /**
     * ドラッグ＆ドロップで列移動を行う
     * 
     * @param jfctc
     * @param comp
     * @param fromColumn
     * @param toColumn
     * @throws Exception
     */
    public void enterDragForTableColumnMove(JFCTestCase jfctc, JTable comp, int fromColumn, int toColumn) throws Exception {
        // Row 0 is used only to get the x position, width and row height of each column.
        Rectangle fromRect = comp.getCellRect(0, fromColumn, true);
        Rectangle toRect = comp.getCellRect(0, toColumn, true);
        int startX = comp.getLocationOnScreen().x + fromRect.x + (fromRect.width / 2);
        // Starts half a row height above the table's top edge, which lands in the header when it
        // sits directly above the table with rows of similar height; a table at screen y=200 with
        // 20-pixel rows gives startY=190.
        int startY = comp.getLocationOnScreen().y - (fromRect.height / 2);
        // Ends a third of the way into the target column: table x=100, toRect x=200, width 60
        // gives endX=100+200+20=320.
        int endX = comp.getLocationOnScreen().x + toRect.x + (toRect.width / 3);

        mouseMoved(comp, startX, startY);
        mousePressed(comp, InputEvent.BUTTON1_MASK, 1, false);
        mouseMoved(comp, endX, startY);
        mouseReleased(comp, InputEvent.BUTTON1_MASK, 1, false);
        jfctc.flushAWT();
    }

    /**
     * テーブルの列サイズを変更する場合と同じ操作を行う。
     * 
     * @param jfctc
     * @param comp
     * @param columnIndex
     * @param withX
     * @param assertCursor
     * @throws Exception
     */
    public void enterDragForTableColumnSizecChange(JFCTestCase jfctc, JTable comp, int columnIndex, int withX, boolean assertCursor)
            throws Exception {
        Rectangle fromRect = comp.getCellRect(0, columnIndex, true);
        // The right edge of the column, where the header offers resizing: table x=100, column
        // x=80, width 60 gives startX=240.
        int startX = comp.getLocationOnScreen().x + fromRect.x + (fromRect.width);
        int startY = comp.getLocationOnScreen().y - (fromRect.height / 2);
        // withX is a pixel delta; positive widens the column and negative narrows it.
        int endX = startX + withX;

        mouseMoved(comp, startX, startY);
        jfctc.flushAWT();
        // The 500 ms wait lets the header update its cursor after the hover before the optional
        // check.
        jfctc.sleep(500);
        if (assertCursor) {
            // Verifies the header switched to the east-resize cursor, showing the pointer is over
            // a resizable edge before the drag starts.
            JFCTestCase.assertEquals("テーブル列サイズ変更時カーソルが変更されてません", Cursor.E_RESIZE_CURSOR, comp.getTableHeader().getCursor().getType());
        }
        mousePressed(comp, InputEvent.BUTTON1_MASK, 1, false);
        mouseMoved(comp, endX, startY);
        mouseReleased(comp, InputEvent.BUTTON1_MASK, 1, false);
        jfctc.flushAWT();
    }

    /**
     * ウィンドウを閉じるボタンを押す
     * 
     * @param jfctc
     * @param comp
     * @throws Exception
     */
    public void closeWindow(JFCTestCase jfctc, Window comp) throws Exception {
        // Aims 15 pixels in from the window's right edge and 10 below its top, assuming the title
        // bar's close button lies there; this depends on the window's decorations.
        mouseMoved(comp, (int) (comp.getLocationOnScreen().getX() + comp.getWidth() - 15f), (int) (comp.getLocationOnScreen().getY() + 10f));
        mousePressed(comp, InputEvent.BUTTON1_MASK, 1, false);
        jfctc.flushAWT();
        mouseReleased(comp, InputEvent.BUTTON1_MASK, 1, false);
        jfctc.flushAWT();
    }
}
