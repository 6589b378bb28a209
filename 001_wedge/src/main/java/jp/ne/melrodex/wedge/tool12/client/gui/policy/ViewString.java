/*
 * Turns any object shown on screen into its display string. A list takes its view name from the
 * view policy, an element takes the value of a chosen attribute, an attribute takes its own value,
 * and anything else uses toString.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.policy;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * 画面に表示する文字列を作ります。要素は表示モード (StaticPolicy の VIEW_STRING_MODE、
 * 空なら VIEW_STRING_MODE_SUB) の属性の値で表します。リストは親の表示方針の子の表示名です。
 */
public class ViewString {

	private ViewString() {
	}

	public static String getViewString(Object obj) {
		if (obj == null) {
			return "";
		}
		if (obj instanceof ListElement) {
			return ViewPolicyCollecter.getViewNameForListElement((ListElement) obj);
		}
		if (obj instanceof IElement) {
			IElement element = (IElement) obj;
			String s = value(element, StaticPolicy.getVIEW_STRING_MODE());
			// If the main mode attribute is missing, null or empty, the sub mode attribute is
			// tried instead. If both give null, the result is an empty string.
			if (s == null || s.length() == 0) {
				s = value(element, StaticPolicy.getVIEW_STRING_MODE_SUB());
			}
			return s == null ? "" : s;
		}
		if (obj instanceof IAttribute) {
			Object v = ((IAttribute) obj).getValue();
			return v == null ? "" : v.toString();
		}
		return obj.toString();
	}

	/**
	 * Returns null for both a missing attribute and one with no value, so the caller treats the
	 * two cases alike.
	 */
	private static String value(IElement element, String name) {
		IAttribute a = element.getAttribute(name);
		return a == null || a.getValue() == null ? null : a.getValue().toString();
	}
}
