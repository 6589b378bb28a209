/*
 * Asserts font properties of a named component: font name, style and size, each checked only when
 * its attribute is given. processElement finds the component, reads its current Font and compares
 * each requested property in turn. getProcessString lists the same requested properties in
 * brackets.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * 指定コンポーネントのFont関連プロパティをチェックします。フォント名称、Bold、Italic、Size<br>
 * が対象となります。 <br>
 * 
 *
 */
public class AssertFont extends AbstractProcess implements IVfUnitAssert {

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
		
        String fontName = getAttribute("font", null);
        String style = getAttribute("style", null);
        // -1 marks size as not given; any value of 0 or less skips the size check below.
        int size = getAttributeInt("size", -1);
        
        // Component.getFont returns the parent's font when none is set on the component, so an
        // inherited font is what gets compared.
        Font f = component.getFont();
        if(fontName != null) {
        	// getFontName returns the face name, such as "Dialog.bold", rather than the family
        	// name, so the font attribute must be written in that form.
        	assertEquals("Fontが違います。", fontName, f.getFontName());
        }
        
        if (style != null) {
            // Style values are matched case-sensitively; a value such as "Bold" matches no branch,
            // and no style is checked.
            if ("italic".equals(style)) {
    			// getStyle returns a bit mask, so a bold italic font (BOLD 1 | ITALIC 2 = 3) fails
    			// each of these single-style checks.
    			assertEquals("FontStyleがitalicではありません。", Font.ITALIC, f.getStyle());
                
            } else if ("bold".equals(style)) {
    			assertEquals("FontStyleがboldではありません。", Font.BOLD, f.getStyle());
            
            } else if ("plain".equals(style)) {
    			assertEquals("FontStyleがplainではありません。", Font.PLAIN, f.getStyle());
            }
        }
        
        // Example: size=12 compares 12 with getSize(), the font's integer point size.
        if (size > 0) {
        	assertEquals("FontSizeが違います。", size, f.getSize());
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
        s.append(" のFONTが ");
        
        String fontName = getAttribute("font", null);
        String style = getAttribute("style", null);
        int size = getAttributeInt("size", -1);
        
        // Properties are appended back to back with no separator, for example
        // 名称=[Dialog]Size=[12].
        if (fontName != null) {
        	s.append("名称=[");
            s.append(fontName).append("]");                	
        }
        
        if (style != null) {
        	s.append("Style=[");
            s.append(style).append("]");
        }
        
        if (size > 0) {
        	s.append("Size=[");
            s.append(size).append("]");                	
        } 
        
        s.append(" かどうかチェックする。");                
        
        return s.toString();
    }
}
