/*
 * Asserts that no dialog with the given title is currently showing, the inverse of the
 * dialog-exist check; a null or empty list from the finder counts as success.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Window;
import java.util.List;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * ダイアログが表示されていないことを確認します。<br>
 * 属性はtitle(ダイアログのtitle)<br>
 */
public class AssertDialogNotExist extends AbstractProcess implements IVfUnitAssert {

    /**
     * 処理実行メソッド
     */
    public void processElement(Window sourceWindow) throws Exception {
        
        String title = getAttribute("title", null);
        
        List dialogs = getVfFinder().getShowingDialogs(null, title);
        // Any match at all fails the step, even a single dialog, while both a null list and an
        // empty list pass.
        if (dialogs != null && dialogs.size() > 0) {
        	fail("ダイアログが表示されています。title=" + title);
        }
    }
    
    public String getProcessString() {

        StringBuffer s = new StringBuffer();
        s.append("タイトルが \"").append(getAttributeNN("title")).append("\" の");        
        s.append("ダイアログ表示が無いことを ");                
        s.append("チェックする。");
        return s.toString();
    }
}
