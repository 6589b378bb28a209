/*
 * Checks that the caret colour of a text component, or of an editable combo box's text editor,
 * equals the colour named in expected. Colour names are parsed by AssertBackGroundColor.getColor.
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
 * このクラスはコンポーネントのカレットの色をチェックします。
 * 具体的にはJTextFieldなどのカーソルであるカレットの色をチェックします。
 */
public class AssertCaretColor extends AbstractProcess implements IVfUnitAssert {
	/**
	 * 指定されたコンポーネントのカレットの色が期待値の色と等しいかチェックします。
	 */
	public void processElement(Window w) throws Exception {
		Window target = getProcessWindow(w);
		String comp = getAttributeNN(COMP);

		Component tc = getVfFinder().findNamedComponent( comp, target);
		assertNotNull("指定されたComponentが発見できませんでした。-" + comp, tc);
		// The same parser as the background check is used, so a name like "blue" or a hex string
		// like "0000ff" works here in the same way.
		Color expColor = AssertBackGroundColor.getColor(getAttributeNN(EXPECTED));
		assertNotNull("期待値色が取得できませんでした。", expColor);

		JTextComponent et = null;
		if ((tc instanceof JTextComponent) ) {
			et = (JTextComponent)tc;
		} else if (tc instanceof JComboBox) {
			JComboBox cb = (JComboBox)tc;
			if (cb.isEditable()) {
				Component ec = cb.getEditor().getEditorComponent();
				if (ec instanceof JTextComponent) {
					et = (JTextComponent)ec;
				}
			}
		}
		if (et != null) {
			assertEquals("Caret色が違います。", expColor, et.getCaretColor());	
		} else {
			fail("このコンポーネントはCaretチェックができません。-"
				+ comp );
		}
	}

	@Override
	public String getProcessString() {
		StringBuffer buf = new StringBuffer();
		String targetWin = getAttribute(WINDOW, null); 
		if (targetWin != null) {
			buf.append(targetWin + "画面の ");
		}
		buf.append(getComponentProcessString(COMP));
		buf.append(" のCaret色が ");
		buf.append(getAttributeNN(EXPECTED));
		buf.append(" かどうかチェックする。");
		return buf.toString();
	}
}
