/*
 * Closes a showing dialog as a test step by clicking one of its buttons. The finder returns the
 * showing dialogs that match the "title" attribute, and the first one is taken. The button at
 * "buttonindex" (default 0) inside it is then clicked once. Two flushAWT calls follow so the
 * events from the click get processed. getProcessString describes the dialog by its title and
 * button number.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * ダイアログ画面を閉じるボタン押下する<br>
 */
public class CloseDialog extends AbstractProcess {
    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess#processElement(java.awt.Window)
     */
    public void processElement(Window awtWindow) throws Exception {
        
        String title = getAttribute("title", null);
        
        // The title passed here is null when no "title" attribute is given.
        List dialogs = getVfFinder().getShowingDialogs(null, title);
        if (dialogs == null || dialogs.size() == 0) {
            fail("[CloseDialog]ダイアログが表示されていません.title=" + title);
        }

        int buttonIndex = getAttributeInt("buttonindex", 0);
        // When several dialogs match, only the first in the returned list is used.
        Container container = (Container)dialogs.get(0);
        if (container instanceof JDialog) {
            ((JDialog)dialogs.get(0)).getRootPane().getComponent(1);
        }
        // buttonIndex selects among the JButton components the finder finds inside the dialog,
        // counting from 0.
        Component target = getVfFinder().findComponent(JButton.class, container, buttonIndex);
        if (target == null) {
            fail("[CloseDialog]ダイアログを閉じるボタンがみつかりませんでした。");
        }
        getParentTest().getVfHelper().enterClickAndLeave(getParentTest(), target, 1);
        
        // イベントキューを処理する
        getParentTest().flushAWT();
        getParentTest().flushAWT();
        
    }

    public String getProcessString() {
        StringBuffer sb = new StringBuffer();
        sb.append("画面タイトルが ");
        sb.append("\"").append(getAttributeNN("title")).append("\"");
        sb.append("であるDialog画面の ");
        sb.append(getAttributeInt("buttonindex", 0)).append("つ目のボタンをクリックする");
        return sb.toString();
    }
}
