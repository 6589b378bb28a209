/*
 * Asserts whether a named component holds keyboard focus. For an editable JComboBox the check is
 * made on its editor component, because focus goes to that editor rather than to the combo box
 * itself. Other components, including non-editable combo boxes, are checked directly with
 * hasFocus. getProcessString describes the expected focus state.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JComboBox;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * 指定コンポーネントがフォーカスを持っているかどうかを確認します。<br>
 *    属性は　window: 対象の画面, comp: 対象のコンポーネント名, expected:true/false<br>
 */
public class AssertHasFocus extends AbstractProcess implements IVfUnitAssert {

    /*==========================================================================================
     * public メソッド
     *========================================================================================*/
    /**
     * 処理実行メソッド
     */
    public void processElement(Window sourceWindow) throws Exception {
        
        //名前をもとにコンポーネントを取得する
        Window targetWindow = getProcessWindow(sourceWindow);
        String comp = getAttributeNN("comp");    //コンポーネント名
        Component component = getVfFinder().findNamedComponent(comp, targetWindow);
        
        //コンポーネントが取れない場合FAIL
        assertNotNull("指定されたComponentが発見できませんでした。-" + comp, component);
        
        // expected defaults to true, so omitting it asserts that the component has focus.
        boolean expected = getAttributeBoolean("expected", true);
        // The && short-circuits, so the cast needed for isEditable only runs once the type is
        // confirmed.
        if (component instanceof JComboBox && ((JComboBox)component).isEditable()) {
            JComboBox cb = (JComboBox)component;
            Component tc = cb.getEditor().getEditorComponent();
            
            assertEquals("コンポーネントへのフォーカス有無が不正です。。-" + comp, expected, tc.hasFocus());            
            
        } else {
            // hasFocus reports the focus owner at the moment of the check, so the step depends on
            // focus having already moved when it runs.
            assertEquals("コンポーネントへのフォーカス有無が不正です。。-" + comp, expected, component.hasFocus());
        }
    }

    /*==========================================================================================
     * 以降、テスト用該当処理の文字列
     *========================================================================================*/

    public String getProcessString() {

        StringBuffer s = new StringBuffer();
        String window = getAttribute("window", null);
        if (window != null)
            s.append(window + "画面の ");
        
        s.append(getComponentProcessString("comp"));
        s.append(" が");
        // Uses the same default as processElement, so the wording agrees with the check when
        // expected is omitted.
        if (getAttributeBoolean("expected", true)) {
            s.append("フォーカス取得しているか");
        } else {
            s.append("フォーカス取得していないか");            
        }
        s.append(" をチェックする。");                
        return s.toString();
    }        
}
