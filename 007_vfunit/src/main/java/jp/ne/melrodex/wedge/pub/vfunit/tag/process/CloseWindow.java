/*
 * Closes the step's window through the test helper's closeWindow. The event queue is flushed once
 * before the close and twice after it, so pending events are handled around it. getProcessString
 * describes the step as clicking the window's × button.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 *  指定画面を閉じる。
 */
public class CloseWindow extends AbstractProcess {
    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess#processElement(java.awt.Window)
     */
    public void processElement(Window awtWindow) throws Exception {

        Window targetWindow = getProcessWindow(awtWindow);
        // A null from getProcessWindow means there is no window to close, which is reported as a
        // failure.
        if (targetWindow == null) {
            fail("画面が存在しないため、画面終了処理ができませんでした。");
        }
        getParentTest().flushAWT();
        getParentTest().getVfHelper().closeWindow(getParentTest(), targetWindow);

        // イベントキューを処理する
        getParentTest().flushAWT();
        getParentTest().flushAWT();
    }

    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess#getProcessString()
     */
    public String getProcessString() {
        StringBuffer sb = new StringBuffer();
        String v = getAttribute("window", null);
        if (v != null) sb.append(v);
        sb.append("画面の×ボタンを マウスでクリックする");
        return sb.toString();
    }
}
