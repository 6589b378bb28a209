/*
 * Compares a named Swing component's isOpaque() flag with the "expected" attribute, which defaults
 * to true; getProcessString writes that flag into the description.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Window;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * コンポーネントの不透過(Opaque)の設定が指定通りか判定する。
 * @see IVfUnitAssert
 */
public class AssertOpaque extends AbstractProcess implements IVfUnitAssert {

	public void processElement(Window win) throws Exception {
		Window rwin = getProcessWindow(win);
		String compName = getAttributeNN("comp");
		
		// The cast runs before the null check; a null lookup result passes the cast and is then
		// reported by assertNotNull.
		JComponent comp = (JComponent)getVfFinder().findNamedComponent(compName, rwin);
		assertNotNull("指定されたComponentが発見できませんでした。-" + compName, comp);
		
		boolean expected = getAttributeBoolean("expected", true);
		assertEquals("Opaque(不透過)の設定が間違っています。", expected, comp.isOpaque());	
	}

	
	public String getProcessString() {
		StringBuffer sb = new StringBuffer();	
		String win = getAttribute("window", null);
		if (win != null) {
			sb.append(win + "画面の ");
		}
		
		sb.append(getComponentProcessString("comp"));
		sb.append(" のOpaque(不透過)の設定が ");
		sb.append(getAttributeBoolean("expected", true));
		sb.append(" かどうかチェックする。");
		return sb.toString();
	}	
	
}
