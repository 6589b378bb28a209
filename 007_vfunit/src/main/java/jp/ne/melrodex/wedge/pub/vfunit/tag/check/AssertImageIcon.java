/*
 * Checks, as one step of a GUI test, whether a named component has an icon, and for buttons also a
 * pressed or selected icon. processElement resolves the window and finds the component by its
 * "comp" name. When nothing is found and the name matches the parent test's frame name, it uses
 * the window itself. It then compares icon presence with the "expected" attribute.
 * getProcessString turns the same attributes into a readable description of the check.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * 設定されているIconイメージを判定する。
 * @see IVfUnitAssert
 */
public class AssertImageIcon extends AbstractProcess implements IVfUnitAssert {

	public void processElement(Window win) throws Exception {
		Window rwin = getProcessWindow(win);
		String compName = getAttributeNN("comp");
		
		Component comp = getVfFinder().findNamedComponent(compName, rwin);
		// フレーム名が指定された場合はウィンドウ自身を対象とする
		if (comp == null && compName.equalsIgnoreCase(getParentTest().getFrameName())){
			comp = win;
		}
		assertNotNull("指定されたComponentが発見できませんでした。-" + compName, comp);
		
		boolean expected = getAttributeBoolean("expected", true);
		// When expected is false the presence check is skipped rather than asserting that no icon
		// is set; the pressed and selected checks below still run.
		if (expected){
			Object icon = null;
			if (comp instanceof JLabel){
				icon = ((JLabel)comp).getIcon();	
			} else if (comp instanceof AbstractButton){
				icon = ((AbstractButton)comp).getIcon();
			} else if (comp instanceof JFrame){
				icon = ((JFrame)win).getIconImage();
			} else {
				fail("このコンポーネントはイメージチェックできません。-" + compName);
			}
			assertEquals("イメージが設定有無が違います。", expected, (icon != null));	
		}
		
		// These checks do not depend on expected and apply only to AbstractButton subclasses; both
		// attributes default to false, so nothing is checked unless the test asks for it.
		if (comp instanceof AbstractButton) {
			if (getAttributeBoolean("pressed", false)){
				assertNotNull("Pressedイメージが設定されていません。", ((AbstractButton)comp).getPressedIcon());	
			}
			if (getAttributeBoolean("selected", false)){
				assertNotNull("Selectedイメージが設定されていません。", ((AbstractButton)comp).getSelectedIcon());	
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
		sb.append(" のImage");
		
		if (getAttributeBoolean("pressed", false)){
			sb.append(",PressedImage");
		}
		if (getAttributeBoolean("selected", false)){
			sb.append(",SelectedImage");
		}
		
		sb.append(" が設定されているかどうかチェックする。");
		
		return sb.toString();
	}	
	
}
