/*
 * Checks the text of one button on a showing dialog found by title, as one assertion step of a
 * tag-driven GUI test. processElement asks the finder for showing dialogs with that title and
 * takes the first match. It then finds the button at the given index inside that dialog and
 * compares its text with the expected attribute. getProcessString builds a readable description of
 * the same check from the same attributes.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * 指定のボタンの文字列のチェックを実施します。属性は以下の通りです。<br>
 * <p style='border:solid 1px;'>1.title:ダイアログのタイトル</p>
 * <p style='border:solid 1px;'>2.index:ダイアログ上のボタンのindex(0から始まります)</p>
 * <p style='border:solid 1px;'>3.expected:期待するボタンの文字列</p>
 * 
 * タグの例は以下の通りです。<br>
 * 
 * <pre><code>
 *     &lt;AssertDialogButtonText title='Quit' index=1 expected='NG' /&gt;
 * </code></pre>
 */
public class AssertDialogButtonText extends AbstractProcess implements IVfUnitAssert {

    /**
     * 処理実行メソッド
     */
    public void processElement(Window sourceWindow) throws Exception {
        
        String title = getAttribute("title", null);
        // When the tag has no title attribute, null is passed straight to the finder, and the
        // finder decides what that matches.
        List dialogs = getVfFinder().getShowingDialogs(null, title);
        if (dialogs == null || dialogs.size() == 0) {
            fail("ダイアログが表示されていません.title=" + title);
        }
            
        String expected = getAttributeNN("expected");
        // index defaults to 0, which is the first button the finder returns inside the dialog.
        int index = getAttributeInt("index", 0);
        
        // When several dialogs share the title, only the first one in the list is examined.
        JDialog dlg = (JDialog)dialogs.get(0);
        JButton button = (JButton)getVfFinder().findComponent(JButton.class, dlg, index);
        if (button == null) {
            fail(index + "番目のボタンが存在しませんでした。");
            
        } else {
            // The comparison uses getText() exactly, so case and spacing must match the expected
            // attribute.
            assertEquals("ボタン文字列違います", expected, button.getText());
        }
    }
    
    public String getProcessString() {

        StringBuffer s = new StringBuffer();
        s.append("タイトルが \"").append(getAttributeNN("title")).append("\" ");        
        s.append("であるダイアログの ");                
        // Uses the same default of 0 as the check, so the description names the same button.
        s.append(getAttributeInt("index", 0));
        s.append("番目のボタンのテキストが ");        
        s.append(getAttributeNN("expected"));
        s.append(" であるかどうか チェックする。");
        return s.toString();
    }
    
    
}
