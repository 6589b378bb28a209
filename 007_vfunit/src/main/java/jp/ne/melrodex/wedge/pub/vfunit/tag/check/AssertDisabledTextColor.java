/*
 * Asserts the colour that a named text component or editable combo box uses for its text while
 * disabled. processElement resolves the target window and finds the component by name. It turns
 * the expected attribute into a Color through the parser that AssertBackGroundColor exposes. It
 * then picks the JTextComponent to compare: the component itself, or the editor of an editable
 * JComboBox. Any other component, or a non-editable combo box, fails the step.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * 指定コンポーネントの使用不可時のテキスト色をチェックします。<br>
 *    属性は　window: 対象の画面, comp: 対象のコンポーネント名, expected:期待するテキスト色<br>
 *
 */
public class AssertDisabledTextColor extends AbstractProcess implements IVfUnitAssert {

	/*==========================================================================================
	 * public メソッド
	 *========================================================================================*/
    /**
     * 処理実行メソッド
     */
	public void processElement(Window sourceWindow) throws Exception {
		
		//名前をもとにコンポーネントを取得する
		Window targetWindow = getProcessWindow(sourceWindow);
		String comp = getAttributeNN("comp");
		Component component = getVfFinder().findNamedComponent(comp, targetWindow);
		
		//コンポーネントが取れない場合FAIL
		assertNotNull("指定されたComponentが発見できませんでした。-" + comp, component);
		
		//比較対象文字列を取得。取得できない場合FAIL
		String expected = getAttributeNN("expected");
		// Colour parsing is shared with AssertBackGroundColor, so the accepted expected formats
		// are whatever its getColor accepts; a null result fails the step.
		Color col = AssertBackGroundColor.getColor(expected);
		assertNotNull("期待値色が取得できませんでした。", col);
		
        //文字列比較
        JTextComponent tc = null;
        if (component instanceof JTextComponent) {
            tc = (JTextComponent)component;
        } else if (component instanceof JComboBox) {
            JComboBox cb = (JComboBox)component;
            // Only an editable combo box has a text editor to read; a non-editable one leaves tc
            // null and reaches the failure branch below.
            if (cb.isEditable()) {
                Component c2 = cb.getEditor().getEditorComponent();
                if (c2 instanceof JTextComponent) {
                    tc = (JTextComponent)c2;
                }
            }
        }
        
        if (tc != null) {
        	// Color.equals compares the red, green, blue and alpha values, so the colour must
        	// match exactly.
        	assertEquals("使用不可時のテキスト色が違います。", col, tc.getDisabledTextColor());
        } else {
        	fail("このコンポーネントは使用不可時のテキスト色チェックができません。-" + comp);
        }
	}
	
/*==========================================================================================
 * 以降、テスト用該当処理の文字列
 *========================================================================================*/

    public String getProcessString() {

    	StringBuffer s = new StringBuffer();
        // window is optional and only adds a prefix to the description; it has no effect on which
        // text is compared.
        String window = getAttribute("window", null);
        if (window != null)
            s.append(window + "画面の ");
        
        s.append(getComponentProcessString("comp"));
        s.append(" の使用不可時のテキスト色が ");
        s.append(getAttributeNN("expected"));
        s.append(" かどうかチェックする。");                
        return s.toString();
    }		
}
