/*
 * Brings one window to the front as a test step. The "window" attribute names a window that the
 * finder looks up; without that attribute, the window passed to the step is used. The raise is
 * queued on the Swing event thread, and the two flushAWT calls that follow let the queued work run
 * before the next step. getProcessString builds the matching description text.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Window;

import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * 指定画面をアクティブに(一番前面に)する。
 */
public class ActiveWindow extends AbstractProcess {
    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess#processElement(java.awt.Window)
     */
    public void processElement(Window awtWindow) throws Exception {
        // 指定がない場合はテストフレーム
        String frameName = getAttribute("window", null);
        final Window activeWindow;
        if (frameName == null) {
            activeWindow = awtWindow;
        } else {
            activeWindow = getVfFinder().getWindow(frameName);
        }
        if (activeWindow != null) {
            // invokeLater runs toFront on the event dispatch thread, so this call returns before
            // the window has actually moved.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    activeWindow.toFront();
                }
            });
            
            getParentTest().flushAWT();
            getParentTest().flushAWT();
            
        } else {
            fail("指定画面がみつかりませんでした。-" + frameName);
        }
    }

    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess#getProcessString()
     */
    public String getProcessString() {
        StringBuffer sb = new StringBuffer();
        
        String v = getAttribute("window", null);
        if (v != null) {
            sb.append(v);
        } else {
            // Without a "window" attribute the description falls back to the parent test's frame
            // name, matching the window processElement uses in that case.
            sb.append(getParentTest().getFrameName());
        }
        sb.append(getComponentProcessString("comp"));
        
        sb.append("画面をActiveにする(toFront())。");
        return sb.toString(); 
    }

}
