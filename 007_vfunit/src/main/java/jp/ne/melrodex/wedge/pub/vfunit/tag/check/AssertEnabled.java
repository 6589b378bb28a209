/*
 * Asserts a named component's enabled state against the expected attribute and describes that
 * check in readable form. processElement resolves the target window, finds the component by name,
 * fails if it is absent and compares isEnabled with expected. getProcessString uses the same
 * default of true to pick its wording.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * 指定コンポーネントのEnable/Disableプロパティをチェックします。<br>
 * 属性は　window: 対象の画面, comp: 対象のコンポーネント名,<br>
 * expected: true/false でコンポーネントが利用可能かどうか。 <br>
 *
 */
public class AssertEnabled extends AbstractProcess implements IVfUnitAssert {

	/*==========================================================================================
	 * public メソッド
	 *========================================================================================*/
    /**
     * 処理実行メソッド
     */
	public void processElement(Window sourceWindow) throws Exception {
		
		//名前をもとにコンポーネントを取得する
		Window targetWindow = getProcessWindow(sourceWindow);
		String comp = getAttributeNN("comp");	//コンポーネント名
		Component component = getVfFinder().findNamedComponent(comp, targetWindow);
		
		//コンポーネントが取れない場合FAIL
		assertNotNull("指定されたComponentが発見できませんでした。-" + comp, component);
		
		// Works for any Component, since isEnabled is defined on Component itself; with no
		// expected attribute the step asserts that the component is enabled.
		assertEquals(
			"Componentの使用可/不可の属性が違います。"
			, getAttributeBoolean("expected", true), component.isEnabled());				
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
        
        // Uses the same default as processElement, so the description and the check agree when
        // expected is omitted.
        if (getAttributeBoolean("expected", true)) {
            s.append("使用可能(isEnable())かどうか");
        } else {
        	s.append("使用不可能(!isEnable())かどうか");        	
        }
        s.append(" をチェックする。");                
        return s.toString();
    }		
}
