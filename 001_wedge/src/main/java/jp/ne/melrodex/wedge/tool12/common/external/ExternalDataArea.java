package jp.ne.melrodex.wedge.tool12.common.external;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;

import jp.ne.melrodex.wedge.tool12.common.element.ElementImpl;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * 外部要素のキャッシュ（Amc, Omc, Dmc, Pmc, Html）に共通の処理。
 */
public abstract class ExternalDataArea {

	/**
	 * Copies every attribute of the newly read element onto the cached one, so references to
	 * the cached element see the new values.
	 */
	protected void refresh(IElement oldElement, IElement newElement) {

		// Clones are added, not the new element's own attributes, and attributes whose names the
		// new element lacks keep their old values.
		for (ListIterator ite = newElement.getAttributes().listIterator(); ite.hasNext();) {
			IAttribute att = (IAttribute) ite.next();
			((ElementImpl) oldElement).addAttributeAndTerminateOld(att.getName(), att.clone());
		}
	}

	/**
	 * Drops cached elements that nothing references any more.
	 */
	protected void clean(Hashtable table) {
		for (Enumeration e = table.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			IElement ele = (IElement) table.get(key);
			// A null reference list counts the same as an empty one.
			if (ele.getReferences() == null || ele.getReferences().size() == 0) {
				table.remove(key);
			}
		}
	}

	/**
	 * Terminates every cached element and empties the cache.
	 */
	protected void terminate(Hashtable table) {
		// Every element is terminated, whether or not anything still refers to it.
		for (Enumeration e = table.elements(); e.hasMoreElements();) {
			((IElement) e.nextElement()).terminate();
		}
		table.clear();
	}

}
