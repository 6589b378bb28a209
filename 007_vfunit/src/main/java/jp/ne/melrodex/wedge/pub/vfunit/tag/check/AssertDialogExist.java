/*
 * Asserts that a dialog with the given title is showing. When a label attribute is set, it also
 * asserts that the first JLabel in the first such dialog shows that text. getProcessString
 * describes the same check and adds the message part only when label is present.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * ダイアログの存在を確認します。<br>
 * 属性はtitle(ダイアログのtitle),label(ダイアログの表示文字列)<br>
 */
public class AssertDialogExist extends AbstractProcess implements IVfUnitAssert {

    /**
     * 処理実行メソッド
     */
    public void processElement(Window sourceWindow) throws Exception {
        
        String title = getAttribute("title", null);
        
        List dialogs = getVfFinder().getShowingDialogs(null, title);
        if (dialogs == null || dialogs.size() == 0) {
        	fail("ダイアログが表示されていません.title=" + title);
        }
        
        // label is optional; without it the step only checks that the dialog is showing.
        String labelText = getAttribute("label", null);
        if (labelText != null) {
            JDialog dlg = (JDialog)dialogs.get(0);
	        // Index 0 picks the first JLabel the finder returns, so in a dialog with several
	        // labels only that one is compared.
	        JLabel label = (JLabel)getVfFinder().findComponent(JLabel.class, dlg, 0);
	        assertEquals("ラベルのメッセージが違います", labelText, label.getText());
        }
    }
    
    public String getProcessString() {

        StringBuffer s = new StringBuffer();
        s.append("タイトルが \"").append(getAttributeNN("title")).append("\" ");        
        String labelText = getAttribute("label", null);
        // Mirrors the optional label branch in processElement, so the description matches what is
        // actually checked.
        if (labelText != null) {
            s.append("で、 ");                
            s.append("メッセージが \"").append(labelText).append("\"");        
        }
        s.append(" のダイアログが表示されているかどうか をチェックする。");
        return s.toString();
    }
    
    
}
