/*
 * Keeps one shared, static table of HTML external elements keyed by each element's id value. add
 * stores an element under a new id; for an id already held it copies the new element's attributes
 * onto the held one and returns that, so every holder keeps pointing at a single object. clean
 * removes elements with no references, and terminate ends every element and empties the table.
 */
package jp.ne.melrodex.wedge.tool12.common.external;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.log.record.ElementLogRecord;

/**
 * Shared cache of HTML external elements keyed by element id.
 */
public class Html extends ExternalDataArea {

	private static Html instance = new Html();

	private static Hashtable<String, IExternalElement> html = new Hashtable<String, IExternalElement>();

	public void debugList(Level lv) {

		Log.log(lv, "Html一覧", null);
		for (Enumeration e = html.elements(); e.hasMoreElements();) {
			IExternalElement ele = (IExternalElement) e.nextElement();
			Log.log(new ElementLogRecord(ele, lv, "Html: "));
		}
	}

	private Html() {
	}

	public static Html getInstance() {
		return instance;
	}

	public IExternalElement add(IExternalElement ele) {

		IExternalElement ele_old = html.get(ele.getId().getValue());

		if (ele_old != null) {
			/* すでに読み込んでいる */
			Log.log(new ElementLogRecord(ele_old, Level.FINE, "既存のHTMLを再利用。"));

			refresh(ele_old, ele);

			return ele_old;

		} else {
			html.put(ele.getId().getValue(), ele);
			return ele;
		}
	}

	public IExternalElement get(String id) {
		return html.get(id);
	}

	public void clean() {
		clean(html);
	}

	public void terminate() {
		terminate(html);
	}

}
