/*
 * Asserts a named component's foreground colour. The expected attribute is parsed with the colour
 * parser that AssertBackGroundColor exposes. processElement resolves the window, finds the
 * component, fails on a missing component or an unparseable colour, and compares the result with
 * getForeground. getProcessString describes the same check.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * 指定コンポーネントの前景色をチェックします。<br>
 *    属性は　window: 対象の画面, comp: 対象のコンポーネント名, expected:期待する前景色<br>
 * 
 */
public class AssertForeGroundColor extends AbstractProcess implements IVfUnitAssert {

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
        
        //比較対象文字列を取得。取得できない場合FAIL
        String expected = getAttributeNN("expected");
        // Parsing is delegated, so AssertBackGroundColor.getColor decides which colour notations
        // are accepted. A null return fails the step before the comparison.
        // Component.getForeground falls back to the parent's colour, so an inherited colour is
        // compared when none is set.
        Color col = AssertBackGroundColor.getColor(expected);
        assertNotNull("期待値色が取得できませんでした。", col);
        
        //色の比較
        assertEquals("前景色が違います。", col, component.getForeground());    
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
        s.append(" の前景色が ");
        s.append(getAttributeNN("expected"));
        s.append(" かどうかチェックする。");                
        return s.toString();
    }    
}
