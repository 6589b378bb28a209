/*
 * A single shared cache of external elements, keyed by each element's Id value. add merges a
 * duplicate into the cached element with refresh and returns the cached instance; get looks up by
 * id and getBy scans by attribute value. The reload methods run server list transactions, one
 * filter key at a time, and pass each result to _reloadListElement, which merges it in the same
 * way; reloadBaseClass merges its single list inline. After a reload the whole table is logged at
 * FINEST.
 */
package jp.ne.melrodex.wedge.tool12.common.external;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.TransactionImpl;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external.GetExternalOmcDlcpList;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external.GetNameDFilterBySearchString;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external.GetOmcBaseInitial;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.log.record.ElementLogRecord;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;

public class Omc extends ExternalDataArea {

	private static Omc instance = new Omc();

	/**
	 * Static, yet reached only through the single instance's methods.
	 */
	private static Hashtable<String, IExternalElement> omc = new Hashtable<String, IExternalElement>() ;

	public void debugList(Level lv) {

		Log.log(lv, "Omc一覧", null);
		for (Enumeration e = omc.elements(); e.hasMoreElements();) {
			IExternalElement ele = (IExternalElement) e.nextElement();
			Log.log(new ElementLogRecord(ele, lv, "Omc: "));
		}
	}

	private Omc() {
	}

	public static Omc getInstance() {
		return instance;
	}

	/**
	 * Keyed by ele.getId().getValue(); on a hit the cached element is refreshed from ele and
	 * returned instead of ele.
	 */
	public IExternalElement add(IExternalElement ele) {

		IExternalElement ele_old = omc.get(ele.getId().getValue());

		if (ele_old != null) {
			/* すでに読み込んでいる */
			Log.log(new ElementLogRecord(ele_old, Level.FINE, "既存のOMCを再利用。"));

			refresh(ele_old, ele);

			return ele_old;

		} else {
			omc.put(ele.getId().getValue(), ele);
			return ele;
		}
	}

	public IExternalElement get(String id) {
		return omc.get(id);
	}

	/**
	 * Linear scan that returns the first match in Hashtable enumeration order, which is
	 * unspecified, so when several elements share the value the result is not fixed; returns null
	 * when none matches or the attribute is absent.
	 */
	public IExternalElement getBy(String attributeName, String value) {
		Enumeration enmr = omc.elements();
		IExternalElement ret = null;

		while (enmr.hasMoreElements()) {
			IExternalElement element = (IExternalElement) enmr.nextElement();

			if (element.getAttribute(attributeName) != null
				&& element.getAttribute(attributeName).getValue().equals(value)) {
				ret = element;
				break;
			}
		}

		return ret;
	}

	/**
	 * Standalone entry point that loads base classes and only prints a failure.
	 */
	public static final void main(String[] arg) {

		try {
			Omc.getInstance().reloadBaseClass();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One action object is reused for seven filter keys in a fixed order; a failure stops the
	 * remaining keys, keeps what earlier keys merged, and is rethrown as ToolException "TCS0004".
	 */
	public void reloadBatchTranProc() {

		GetNameDFilterBySearchString act = new GetNameDFilterBySearchString();

		try {
			act.setFilterKey("CONTROL_BREAK_0");
			act.action(null);
			_reloadListElement(act.getElement());

			act.setFilterKey("CONTROL_BREAK_1");
			act.action(null);
			_reloadListElement(act.getElement());

			act.setFilterKey("CONTROL_BREAK_2");
			act.action(null);
			_reloadListElement(act.getElement());

			act.setFilterKey("CONTROL_BREAK_3");
			act.action(null);
			_reloadListElement(act.getElement());

			act.setFilterKey("CONTROL_BREAK_4");
			act.action(null);
			_reloadListElement(act.getElement());

			act.setFilterKey("DBSELECT");
			act.action(null);
			_reloadListElement(act.getElement());

			act.setFilterKey("MERGE");
			act.action(null);
			_reloadListElement(act.getElement());

		} catch (Exception e) {
			throw new ToolException("TCS0004", e);
		}
		
//		debug
		debugList(Level.FINEST);

	}

	/**
	 * Each listed element must implement IExternalElement, or the cast in the put fails.
	 */
	public void reloadBaseClass() {
		
		TransactionImpl act = new GetOmcBaseInitial();

		try {
			act.action(null);
		} catch (Exception e) {
			throw new ToolException("TCS0004", e);
		}

		ListElement list = (ListElement) act.getElement();

		for (ListIterator ite = list.listIterator(); ite.hasNext();) {
			IElement ele = (IElement) ite.next();

			IExternalElement ele_old = omc.get(ele.getId().getValue());

			if (ele_old != null) {
				/* すでに読み込んでいる */
				refresh(ele_old, ele);
			} else {
				omc.put(ele.getId().getValue(), (IExternalElement) ele);
			}
		}
		
//		debug
		debugList(Level.FINEST);

	}

	/**
	 * Unlike reloadBatchTranProc, a new action is created for each of the five filter keys;
	 * failure handling is the same.
	 */
	public void reloadOmcDlcp() {

		GetExternalOmcDlcpList act_mst = new GetExternalOmcDlcpList();

		try {
			// INSERT
			GetExternalOmcDlcpList act = new GetExternalOmcDlcpList();
			act.setFilterKey(GetExternalOmcDlcpList.FILTER_KEY_INSERT);
			act.action(null);
			_reloadListElement(act.getElement());

			// UPDATE
			act = new GetExternalOmcDlcpList();
			act.setFilterKey(GetExternalOmcDlcpList.FILTER_KEY_UPDATE);
			act.action(null);
			_reloadListElement(act.getElement());

			// DELETE
			act = new GetExternalOmcDlcpList();
			act.setFilterKey(GetExternalOmcDlcpList.FILTER_KEY_DELETE);
			act.action(null);
			_reloadListElement(act.getElement());

			// SELECT
			act = new GetExternalOmcDlcpList();
			act.setFilterKey(GetExternalOmcDlcpList.FILTER_KEY_SELECT);
			act.action(null);
			_reloadListElement(act.getElement());

			// OTHER
			act = new GetExternalOmcDlcpList();
			act.setFilterKey(GetExternalOmcDlcpList.FILTER_KEY_OTHER);
			act.action(null);
			_reloadListElement(act.getElement());

		} catch (Exception e) {
			throw new ToolException("TCS0004", e);
		}

		
//		debug
		debugList(Level.FINEST);
	}

	/**
	 * Within one list, a later element with an id already present refreshes the cached one instead
	 * of replacing it.
	 */
	private void _reloadListElement(ListElement list) {

		for (ListIterator ite = list.listIterator(); ite.hasNext();) {
			IElement ele = (IElement) ite.next();

			IExternalElement ele_old = omc.get(ele.getId().getValue());

			if (ele_old != null) {
				/* すでに読み込んでいる */
				refresh(ele_old, ele);
			} else {
				omc.put(ele.getId().getValue(), (IExternalElement) ele);
			}
		}

	}

	/**
	 * Passes the table to the inherited clean.
	 */
	public void clean() {
		clean(omc);
	}

	public void terminate() {
		terminate(omc);
	}

}
