/*
 * A single shared cache of external frames and external transactions, each held in a Hashtable.
 * Frames are keyed by their PHYSICAL_NAME value; transactions by the SERVERSUB_PNAME and
 * STRAN_PNAME values joined with a tab. addFrame and addTransaction merge a duplicate into the
 * cached element with refresh and return the cached instance, so callers must use the returned
 * object. getExternalFrame and getExternalTransaction never return null: on a miss they register a
 * new element that holds only its key attributes. reloadCamc fetches the frame list from the
 * server and merges it into the cache, and clean drops entries that have no references.
 */
package jp.ne.melrodex.wedge.tool12.common.external;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external.GetExternalFrameList;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalFrame;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalTransaction;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.log.record.ElementLogRecord;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;

public class Amc
	extends ExternalDataArea {

	/**
	 * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static Amc instance = new Amc();

	private Hashtable<String, ExternalFrame> frames = new Hashtable<String, ExternalFrame>();
	/**
	 * Key example: server "SV" and transaction "T1" give "SV\tT1"; addTransaction and
	 * getExternalTransaction must build it the same way.
	 */
	private Hashtable<String, ExternalTransaction> trans = new Hashtable<String, ExternalTransaction>();

	public void debugList(Level lv) {

		ExternalFrame frame = null;
		ExternalTransaction tran = null;

		Log.log(lv, "ExternalFrame一覧", null);
		for (Enumeration e = frames.elements(); e.hasMoreElements();) {
			frame = (ExternalFrame) e.nextElement();
			Log.log(new ElementLogRecord(frame, lv, "ExternalFrame: "));
		}

		Log.log(lv, "ExternalTransaction一覧", null);
		for (Enumeration e = trans.elements(); e.hasMoreElements();) {
			tran = (ExternalTransaction) e.nextElement();
			Log.log(new ElementLogRecord(tran, lv, "ExternalTransaction: "));
		}

	}

	private Amc() {
	}

	public static Amc getInstance() {
		return instance;
	}

	/**
	 * On a hit, newFrame's data is copied into the cached frame and newFrame itself is not stored.
	 */
	public ExternalFrame addFrame(ExternalFrame newFrame) {
		String name = (String) newFrame.getAttribute("PHYSICAL_NAME").getValue();
		ExternalFrame frame = frames.get(name);

		if (frame != null) {
			/* すでに読み込んでいる */
			Log.log(new ElementLogRecord(frame, Level.FINE, "既存のExternalFrameを再利用。"));
			refresh(frame, newFrame);

			return frame;

		} else {
			frames.put(name, newFrame);
			return newFrame;
		}

	}

	public ExternalTransaction addTransaction(ExternalTransaction newTran) {
		String server = (String) newTran.getAttribute("SERVERSUB_PNAME").getValue();
		String tran = (String) newTran.getAttribute("STRAN_PNAME").getValue();
		server = server + "\t" + tran;

		ExternalTransaction eleTran = trans.get(server);

		if (eleTran != null) {
			/* すでに読み込んでいる */
			Log.log(new ElementLogRecord(eleTran, Level.FINE, "既存のExternalTransactionを再利用。"));
			refresh(eleTran, newTran);
			return eleTran;
		} else {
			trans.put(server, newTran);
			return newTran;
		}

	}

	/**
	 * Any failure of the list action is rethrown as ToolException "TCS0004" before the cache is
	 * touched.
	 */
	public void reloadCamc() {

		GetExternalFrameList act = new GetExternalFrameList();

		try {
			act.action(null);
		} catch (Exception e) {
			throw new ToolException("TCS0004", e);
		}

		ListElement list = act.getElement();

		for (ListIterator ite = list.listIterator(); ite.hasNext();) {
			IElement ele = (IElement) ite.next();

			String name = ((PhysicalName) ele.getAttribute("PHYSICAL_NAME")).getValue();

			IElement ele2 = (IElement) frames.get(name);

			if (ele2 != null) {
				/* すでに読み込んでいた場合 */
				refresh(ele2, ele);

			} else {

				// On a miss, a frame holding only PHYSICAL_NAME is created and registered, and the
				// fetched data is then copied into it, so the fetched list element is never stored
				// itself.
				ele2 = getExternalFrame(name);
				refresh(ele2, ele);

			}
		}

	}

	public ExternalFrame getExternalFrame(String name) {
		ExternalFrame ele = frames.get(name);

		if (ele == null) {

			ele = (ExternalFrame) ElementBuilder.getInstance().createElement(ExternalFrame.class);
			ele.addAttribute("PHYSICAL_NAME", AttributeBuilder.getInstance().createPhysicalName(name));

			frames.put(name, ele);
		}

		return ele;
	}

	/**
	 * The logical-name attributes get the same strings as the physical names.
	 */
	public ExternalTransaction getExternalTransaction(String server, String tran) {

		ExternalTransaction ele = trans.get(server + "\t" + tran);

		if (ele == null) {

			ele = (ExternalTransaction) ElementBuilder.getInstance().createElement(ExternalTransaction.class);
			ele.addAttribute("SERVERSUB_PNAME", AttributeBuilder.getInstance().createPhysicalName(server));
			ele.addAttribute("STRAN_PNAME", AttributeBuilder.getInstance().createPhysicalName(tran));

			ele.addAttribute("SERVERSUB_LNAME", AttributeBuilder.getInstance().createLogicalName(server));
			ele.addAttribute("STRAN_LNAME", AttributeBuilder.getInstance().createLogicalName(tran));

			trans.put(server + "\t" + tran, ele);
		}

		return ele;
	}

	/**
	 * An entry is dropped when its reference list is null or empty.
	 */
	public void clean() {
		for (Enumeration e = frames.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			IElement ele = (IElement) frames.get(name);
			if (ele.getReferences() == null || ele.getReferences().size() == 0) {
				frames.remove(name);
			}
		}

		for (Enumeration e = trans.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			IElement ele = (IElement) trans.get(name);
			if (ele.getReferences() == null || ele.getReferences().size() == 0) {
				trans.remove(name);
			}
		}

	}

	public void terminate() {
		// Only the frame table is passed to the inherited terminate.
		terminate(frames);
	}

	/**
	 * Returns the live table, so changes made by a caller change the cache.
	 */
	public Hashtable<String, ExternalFrame> getFrames() {
		return frames;
	}

}
