/*
 * Checks whether a named button-type component is selected. The expected attribute gives true or
 * false and defaults to true. Both the check and its description read the attribute with the same
 * default.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.AbstractButton;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

public class AssertButtonSelected extends AbstractProcess	implements IVfUnitAssert {
	public void processElement(Window w) throws Exception {
		Window target = getProcessWindow(w);
		String comp = getAttributeNN(COMP);

		Component tc = getVfFinder().findNamedComponent( comp, target);
		assertNotNull("指定されたComponentが発見できませんでした。-" + comp, tc);
		// A missing expected attribute means the button is expected to be selected.
		boolean b = getAttributeBoolean(EXPECTED, true);

		// setEnabledではなく、ボタンの値のチェックをします。
		if (tc instanceof AbstractButton ) {
			assertEquals("ボタンの選択(チェック)の結果が不正です。", b, ((AbstractButton)tc).isSelected());
		} else {
			fail("ボタン系のコンポーネント(CheckBox,RadioButton など) が指定されていません。");
		}
	}

	@Override
	public String getProcessString() {
		StringBuffer buf = new StringBuffer();
		String targetWin = getAttribute(WINDOW, null); 
		if (targetWin != null)	{
			buf.append(targetWin + "画面の ");
		}
		buf.append(getComponentProcessString(COMP));
		if (getAttributeBoolean(EXPECTED, true))	{
			buf.append(" が選択状態かどうか");
		} else {
			buf.append(" が非選択状態かどうか");
		}
		buf.append("チェックする。");
		return buf.toString();
	}
}
