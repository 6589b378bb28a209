/*
 * Clears the text of a named component as a test step. The component is looked up in the step's
 * window and resolved to its inner text component. That component is checked to be enabled and
 * editable, then cleared through the test helper. getProcessString describes the same step.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Component;
import java.awt.Window;

import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * 文字をクリアする<br>
 * 
 */
public class ClearText extends AbstractProcess {

    public void processElement(Window awtWindow) throws Exception {

        Window targetWindow = getProcessWindow(awtWindow);

        String compName = getAttributeNN("comp");
        Component comp = getVfFinder().findNamedComponent(compName, targetWindow);
        assertNotNull("[ClearText]指定されたComponentが発見できませんでした。-" + compName, comp);

        JTextComponent c = getInnerTextComponent(comp);
        // A null result means no text component was found for comp, which leads to the failure in
        // the else branch.
        if (c != null) {
            assertEquals("[ClearText]使用不可のため文字クリアできません。", true, c.isEnabled());
            assertEquals("[ClearText]編集不可のため文字クリアできません。", true, c.isEditable());
            
            getParentTest().getVfHelper().clearTextComp(getParentTest(), c);
            
        } else {
            fail("[ClearText]指定Componentは テキストでないため処理できません。("+ compName  +")");
        }
    }

    public String getProcessString() {
        StringBuffer sb = new StringBuffer();
        String v = getAttribute("window", null);
        // The window-name prefix appears only when a "window" attribute is given.
        if (v != null) sb.append(v + "画面の ");
        sb.append(getComponentProcessString("comp"));
        sb.append(" の文字をクリアする。");
        return sb.toString();
    }

}
