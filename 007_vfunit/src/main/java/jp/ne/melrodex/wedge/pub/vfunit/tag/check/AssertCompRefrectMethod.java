/*
 * Calls a public no-argument method, named by the method attribute, on a named Swing component. It
 * then compares the result's toString text with the expected attribute.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Window;
import java.lang.reflect.Method;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

public class AssertCompRefrectMethod extends AbstractProcess implements IVfUnitAssert {
	public void processElement(Window w) throws Exception {
		Window target = getProcessWindow(w);
		String comp = getAttributeNN(COMP);

		JComponent tc = (JComponent)getVfFinder()
				.findNamedComponent( comp, target);
		assertNotNull("指定されたComponentが発見できませんでした。-" + comp, tc);

		String m = getAttributeNN("method");
		Method method = null;
		try{
			// With null parameter types, getMethod finds only a public method that takes no
			// arguments, including one inherited from a superclass.
			method = tc.getClass().getMethod(m, (Class[])null);	
		}catch (NoSuchMethodException e) {
			fail("指定メソッドは存在しませんでした。-" + m );
		}

		Object reVal = method.invoke(tc, (Object[])null);
		// With no expected attribute the expected text is the empty string. An empty toString
		// result therefore matches.
		String expected = getAttribute(EXPECTED, "");

		// A null return is compared as the text "null", so expected="null" matches a method that
		// returns null.
		if (reVal == null) {
			assertEquals("メソッド実行結果が違います。", expected, "null");
		}else {
			assertEquals("メソッド実行結果が違います。", expected, reVal.toString());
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
		buf.append(" の ");
		buf.append(getAttributeNN("method"));
		buf.append(" の結果が ");
		buf.append(getAttributeNN(EXPECTED));
		buf.append(" かどうかチェックする。");
		return buf.toString();
	}
}
