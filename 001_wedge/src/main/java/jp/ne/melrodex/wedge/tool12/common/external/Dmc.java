/*
 * Keeps one shared table of DMC external elements keyed by each element's id value, so every
 * caller asking for an id gets the same object; clean drops held elements that nothing refers to,
 * and terminate ends and removes all of them.
 */
package jp.ne.melrodex.wedge.tool12.common.external;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external.GetExternalTableList;
import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.log.record.ElementLogRecord;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;

/**
 * Shared cache of DMC external elements keyed by element id.
 */
public class Dmc extends ExternalDataArea {

	private static Dmc instance = new Dmc();

	private static Hashtable<String, IExternalElement> dmc = new Hashtable<String, IExternalElement>();

	public void debugList(Level lv) {

		Log.log(lv, "Dmc一覧", null);
		for (Enumeration e = dmc.elements(); e.hasMoreElements();) {
			IExternalElement ele = (IExternalElement) e.nextElement();
			Log.log(new ElementLogRecord(ele, lv, "Dmc: "));
		}
	}

	private Dmc() {
	}

	public static Dmc getInstance() {
		return instance;
	}

	public IExternalElement add(IExternalElement ele) {

		// Callers must keep the returned element: for an id already held, the argument's
		// attributes are copied onto the held element and the argument itself is not stored.
		IExternalElement ele_old = dmc.get(ele.getId().getValue());

		if (ele_old != null) {
			/* すでに読み込んでいる */
			Log.log(new ElementLogRecord(ele_old, Level.FINE, "既存のDMCを再利用。"));

			refresh(ele_old, ele);

			return ele_old;

		} else {
			dmc.put(ele.getId().getValue(), ele);
			return ele;
		}
	}

	public IExternalElement get(String id) {
		return dmc.get(id);
	}

	/**
	 * Reads every DMC table header into the cache by its id, refreshing the ones already held.
	 */
	public void reloadExternalTables() {

		GetExternalTableList act = new GetExternalTableList();

		try {
			act.action(null);
		} catch (Exception e) {
			// Any failure of the list transaction becomes ToolException TCS0004 before the table
			// is touched.
			throw new ToolException("TCS0004", e);
		}

		// Listed ids that are already held are refreshed in place through add; held ids that the
		// list no longer contains stay in the table.
		for (ListIterator ite = act.getElement().listIterator(); ite.hasNext();) {
			add((IExternalElement) ite.next());
		}
	}

	public void clean() {
		clean(dmc);
	}

	public void terminate() {
		terminate(dmc);
	}

}
