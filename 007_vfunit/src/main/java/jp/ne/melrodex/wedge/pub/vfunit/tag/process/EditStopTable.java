/*
 * Ends editing in a named JTable as a test step by pressing F2 through the helper's
 * pressKeyNofocus. It then checks that the table has left the editing state. It fails when the
 * component is not a table, when the table was not editing beforehand, or when it is still editing
 * after the key press and one flushAWT.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JTable;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * テーブルでのEdit操作を終了状態にする。
 * <pre>
 *     具体的にはF2を押下。
 * </pre>
 */
public class EditStopTable extends AbstractProcess {
    public void processElement(Window awtWindow) throws Exception {

        Window targetWindow = getProcessWindow(awtWindow);

        String compName = getAttributeNN("comp");
        Component comp = getVfFinder().findNamedComponent(compName, targetWindow);
        assertNotNull("[TableEdit]指定されたComponentが発見できませんでした。-" + compName, comp);

        JTable table = null; 
        if (comp instanceof JTable) {
            table = (JTable) comp;
        } else {
            fail("[TableEdit]指定ComponentはJTableではありません。");
        }
        if (table.isEditing()) {
            getParentTest().getVfHelper().pressKeyNofocus(getParentTest(), KeyEvent.VK_F2);
            // The flush lets the F2 key events reach the table before isEditing is checked again.
            getParentTest().flushAWT();
            
            if (table.isEditing()) {
                fail("[TableEdit]編集終了状態にできませんでした。");
            }
        } else {
            fail("[TableEdit]テーブルが編集状態ではありませんでした。");
        }
    }

    public String getProcessString() {
        StringBuffer sb = new StringBuffer();
        String v = getAttribute("window", null);
        if (v != null) sb.append(v + "画面の ");
        sb.append(getComponentProcessString("comp"));
        sb.append(" のテーブルの編集を確定にする。(F2キー使用)");
        return sb.toString();
    }

}
