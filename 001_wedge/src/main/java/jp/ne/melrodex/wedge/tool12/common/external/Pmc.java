/*
 * Caches PMC external elements the same way as the other external areas: a static table keyed by
 * id value, where add keeps the first element stored for an id and merges later ones into it, and
 * get returns null for an id never added. The returned element, not the argument, is the one to
 * keep. terminate ends all held elements and clears the table.
 */
package jp.ne.melrodex.wedge.tool12.common.external;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.log.record.ElementLogRecord;

/**
 * Shared cache of PMC external elements keyed by element id.
 */
public class Pmc extends ExternalDataArea {

	private static Pmc instance = new Pmc();

	private static Hashtable<String, IExternalElement> pmc = new Hashtable<String, IExternalElement>();

	public void debugList(Level lv) {

		Log.log(lv, "Pmc一覧", null);
		for (Enumeration e = pmc.elements(); e.hasMoreElements();) {
			IExternalElement ele = (IExternalElement) e.nextElement();
			Log.log(new ElementLogRecord(ele, lv, "Pmc: "));
		}
	}

	private Pmc() {
	}

	public static Pmc getInstance() {
		return instance;
	}

	public IExternalElement add(IExternalElement ele) {

		IExternalElement ele_old = pmc.get(ele.getId().getValue());

		if (ele_old != null) {
			/* すでに読み込んでいる */
			Log.log(new ElementLogRecord(ele_old, Level.FINE, "既存のPMCを再利用。"));

			refresh(ele_old, ele);

			return ele_old;

		} else {
			pmc.put(ele.getId().getValue(), ele);
			return ele;
		}
	}

	public IExternalElement get(String id) {
		return pmc.get(id);
	}

	public void clean() {
		clean(pmc);
	}

	public void terminate() {
		terminate(pmc);
	}

}
