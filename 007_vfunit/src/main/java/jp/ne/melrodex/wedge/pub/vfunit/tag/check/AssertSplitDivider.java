/*
 * Checks a named JSplitPane's divider location, divider size and orientation, each only when its
 * attribute is present. The location is either an absolute pixel value or a ratio below 1,
 * converted to pixels from the pane's current size. The three checks then run independently.
 * getProcessString echoes whichever attributes are set.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JSplitPane;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 *  SplitPaneのチェックをする
 */
public class AssertSplitDivider extends AbstractProcess implements IVfUnitAssert {
	public void processElement(Window win) throws Exception {
		Window rwin = getProcessWindow(win);
		String compName = getAttributeNN("comp");
		
		Component comp = getVfFinder().findNamedComponent(compName, rwin);
		assertNotNull("指定されたComponentが発見できませんでした。-" + compName, comp);
		
		if ( (comp instanceof JSplitPane) == false){
			fail("指定コンポーネントはJSplitPaneのみ有効です。-" + compName);	
		}
		
		JSplitPane sp = (JSplitPane)comp;
		
		// DividerPosition
		int pos = -1;
		String poss = getAttribute("location", null);	// Divider位置
		if (poss != null){
			try {
				double dval =  Double.parseDouble(poss);
				
				// location値が1未満の場合は、Divider位置の比率とみなし、SplitPaneのSizeから計算する。
				if (dval < 1){
					// The divider size subtracted comes from a freshly created JSplitPane, not
					// from the pane being checked.
					JSplitPane jsp = new JSplitPane();	//ダミー生成
					int dSize = jsp.getDividerSize();
					if (sp.getOrientation() == JSplitPane.VERTICAL_SPLIT){
						pos = (int )((sp.getHeight() - dSize) * dval);		
					} else {
						pos = (int )((sp.getWidth() - dSize) * dval);	
					}
				} else {
					pos = (int)dval;
				}
			} catch (NumberFormatException e){
				fail("locationには数値を設定してください。-" + poss);
			}
		}

		// DividerSize
		int size = getAttributeInt("size", -1);
		String orientation = getAttribute("orientation", null);
		
		// チェック
		if (pos >= 0){
			assertEquals("Dividerの位置が違います。", pos, 	sp.getDividerLocation());	
		}
		if (size >= 0){
			assertEquals("Dividerのサイズが違います。",size, 	sp.getDividerSize());	
		}
		if (orientation != null){
			// Orientation names match case-insensitively, so "vertical_split" is accepted.
			if (orientation.equalsIgnoreCase("HORIZONTAL_SPLIT")){
				assertEquals("HORIZONTAL_SPLIT ではありません。",JSplitPane.HORIZONTAL_SPLIT,  sp.getOrientation());
			} else if (orientation.equalsIgnoreCase("VERTICAL_SPLIT")){
				assertEquals("VERTICAL_SPLIT ではありません。",JSplitPane.VERTICAL_SPLIT,  sp.getOrientation());
			} else {
				fail("orientationの指定が間違っています。-" + orientation);	
			}
		}
	}

	public String getProcessString() {
		StringBuffer sb = new StringBuffer();	
		String win = getAttribute("window", null);
		if (win != null) {
			sb.append(win + "画面の ");
		}
		
		sb.append(getComponentProcessString("comp"));
		sb.append(" のSplitPaneにて ");
		
		String pos = getAttribute("location", null);
		String size = getAttribute("size", null);
		String orien = getAttribute("orientation", null);
		
		if (pos != null){
			sb.append(" Divider位置=");
			sb.append(pos);	
		}
		
		if (size != null){
			sb.append(" Dividerサイズ=");
			sb.append(size);	
		}
		
		if (orien != null){
			sb.append(" 位置=");
			sb.append(orien);	
		}
		
		sb.append(" かどうかチェックする。");
		return sb.toString();
	}	
}
