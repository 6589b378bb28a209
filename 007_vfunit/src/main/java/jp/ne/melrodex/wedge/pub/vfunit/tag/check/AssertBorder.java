/*
 * Checks which Swing border a named component has, using the expected attribute. The attribute
 * takes either the word null or one of seven border names, all compared without regard to case.
 * For a name, the border's exact class is asserted, and for etched and bevel kinds the raised or
 * lowered type is asserted as well. An unknown name fails the check.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

public class AssertBorder extends AbstractProcess implements IVfUnitAssert {
	private static final String ETCHED_RAISED 		= "EtchedRaised";
	private static final String ETCHED_LOWERED 		= "EtchedLowered";
	private static final String BEVEL_RAISED 		= "BevelRaised";
	private static final String BEVEL_LOWERED 		= "BevelLowered";
	private static final String SOFTBEVEL_RAISED 	= "SoftBevelRaised";
	private static final String SOFTBEVEL_LOWERED 	= "SoftBevelLowered";
	private static final String LINED 				= "Lined";
	/** アサートメソッド */
	public void processElement(Window w) throws Exception {
		Window target = getProcessWindow(w);

		String comp = getAttributeNN(COMP);
		// Casting null succeeds, so a component that is not found still reaches the assertNotNull
		// below with its name in the message.
		JComponent targetComp = (JComponent)getVfFinder().findNamedComponent( comp, target);
		assertNotNull("指定されたComponentが発見できませんでした。-" + comp, targetComp);

		String expected = getAttribute(EXPECTED, null);
		// Without an expected attribute there is nothing to compare, so the check is reported as
		// failed.
		if (expected == null ) fail("Border名称は必須です。expectedにBorder名称を指定して下さい。");

		// "null", "NULL" or any other case asserts that the component has no border, and the check
		// stops there.
		if (expected.equalsIgnoreCase("null")) {
			assertEquals("Borderはnullではありませんでした。",
							null,
							targetComp.getBorder() );
			return;
		} else { 
			assertNotNull("コンポーネントにBorderの設定がありませんでした。-" + expected,
							targetComp.getBorder() );
		}
		// The class is compared with getClass, not instanceof, so subclasses do not match. A
		// SoftBevelBorder extends BevelBorder, yet with BevelRaised it fails the class assertion.
		if (ETCHED_RAISED.equalsIgnoreCase(expected)) {
			assertEquals("Borderのクラス違います。",
							EtchedBorder.class, targetComp.getBorder().getClass());
			// The cast is only reached after the class assertion above has confirmed an
			// EtchedBorder.
			assertEquals("EtchTypeがRAISEDではありませんでした。", 
							EtchedBorder.RAISED, ((EtchedBorder)targetComp.getBorder()).getEtchType());

		} else if (ETCHED_LOWERED.equalsIgnoreCase(expected)) {
			assertEquals("Borderのクラス違います。", 
							EtchedBorder.class, targetComp.getBorder().getClass());
			assertEquals("EtchTypeがLOWEREDではありませんでした。", 
							EtchedBorder.LOWERED, ((EtchedBorder)targetComp.getBorder()).getEtchType());

		} else if (BEVEL_RAISED.equalsIgnoreCase(expected)) {
			assertEquals("Borderのクラス違います。", 
							BevelBorder.class, targetComp.getBorder().getClass());
			assertEquals("BevelTypeがRAISEDではありませんでした。", 
							BevelBorder.RAISED, ((BevelBorder)targetComp.getBorder()).getBevelType());

		} else if (BEVEL_LOWERED.equalsIgnoreCase(expected)) {
			assertEquals("Borderのクラス違います。", 
							BevelBorder.class, targetComp.getBorder().getClass());
			assertEquals("BevelTypeがLOWEREDではありませんでした。", 
							BevelBorder.LOWERED, ((BevelBorder)targetComp.getBorder()).getBevelType());

		} else if (SOFTBEVEL_RAISED.equalsIgnoreCase(expected)) {
			assertEquals("Borderのクラス違います。", 
							SoftBevelBorder.class, targetComp.getBorder().getClass());
			assertEquals("BevelTypeがRAISEDではありませんでした。", 
							SoftBevelBorder.RAISED, ((SoftBevelBorder)targetComp.getBorder()).getBevelType());

		} else if (SOFTBEVEL_LOWERED.equalsIgnoreCase(expected)) {
			assertEquals("Borderのクラス違います。", 
							SoftBevelBorder.class, targetComp.getBorder().getClass());
			assertEquals("BevelTypeがLOWEREDではありませんでした。", 
							SoftBevelBorder.LOWERED, ((SoftBevelBorder)targetComp.getBorder()).getBevelType());

		} else if (LINED.equalsIgnoreCase(expected)) {
			assertEquals("Borderのクラス違います。", 
							LineBorder.class, targetComp.getBorder().getClass());
		} else {
			// A name outside the seven constants fails, for example "Titled".
			fail("指定Border名称は使用できません。-" + expected);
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
		buf.append(" のBorderが ");
		buf.append(getAttributeNN(EXPECTED));
		buf.append(" かどうかチェックする。");
		return buf.toString();
	}
}
