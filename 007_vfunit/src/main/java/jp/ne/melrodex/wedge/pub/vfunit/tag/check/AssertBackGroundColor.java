/*
 * Checks that a named component's background colour equals the colour given in the expected
 * attribute. It also supplies the colour parser that the caret-colour check reuses.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

public class AssertBackGroundColor extends AbstractProcess implements IVfUnitAssert {
	public void processElement(Window w) throws Exception {
		Window target = getProcessWindow(w) ;
		String comp = getAttributeNN(COMP);

		Component tc = getVfFinder().findNamedComponent(comp, target);
		assertNotNull("指定されたComponentが発見できませんでした。-" + comp, tc);		
		// An expected value that getColor cannot parse yields null, so the check fails here
		// instead of comparing against null.
		Color expColor = getColor(getAttributeNN(EXPECTED));
		assertNotNull("期待値色が取得できませんでした。", expColor);

		// Color.equals compares the packed ARGB value, so a colour that differs only in alpha also
		// fails.
		assertEquals("Componentの背景色が違います。", expColor, tc.getBackground());
	}

	@Override
	public String getProcessString() {
		StringBuffer buf = new StringBuffer();
		String targetWin = getAttribute(WINDOW, null); 
		if (targetWin != null)	{
			buf.append(targetWin + "画面の ");
		}
		buf.append(getComponentProcessString(COMP));
		buf.append(" の背景色が ");
		buf.append(getAttributeNN(EXPECTED));
		buf.append(" かどうかチェックする。");
		return buf.toString();
	}

	/**
	 * Turns a colour word or a six-digit hex string into a Color, and returns null for anything
	 * else. Names are matched after lower-casing, so "Red" and "RED" both give Color.red. The
	 * named list is checked before any hex parsing.
	 */
	protected static Color getColor( String name ) {
		if (name == null) return null;
		name = name.toLowerCase();

		if (name.equals("white")) return Color.white;
		if (name.equals("lightgray")) return Color.lightGray;
		if (name.equals("gray")) return Color.gray;
		if (name.equals("darkgray")) return Color.darkGray;
		if (name.equals("black")) return Color.black;

		if (name.equals("red")) return Color.red;
		if (name.equals("pink")) return Color.pink;
		if (name.equals("orange")) return Color.orange;
		if (name.equals("yellow")) return Color.yellow;
		if (name.equals("green")) return Color.green;
		if (name.equals("magenta")) return Color.magenta;
		if (name.equals("cyan")) return Color.cyan;
		if (name.equals("blue")) return Color.blue;

		// Each two-character pair is parsed as hex, for example "ff8000" gives (255, 128, 0).
		// "#ff0000" has seven characters and returns null. A non-hex value such as "zzzzzz", or a
		// pair like "-f" that parses to a negative and is rejected by the Color constructor, is
		// caught and returns null.
		if (name.length() == 6){
			try{
				// 6桁色の解析
				String rs = name.substring(0, 2);
				String gs = name.substring(2, 4);
				String bs = name.substring(4, 6);

				int ri = Integer.parseInt(rs, 16);
				int gi = Integer.parseInt(gs, 16);
				int bi = Integer.parseInt(bs, 16);

				Color c = new Color(ri, gi, bi);
				return c;
			}catch(Exception e){
				return null;
			}
		}else{
			return null;
		}
	}
}
