/*
 * Loads one HAMC document from HTMLAMC's SELECT_HAMC transaction into the element given through
 * setElement, naming CS_FRAME as the root record.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetDocument;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * A whole HTML application (HAMC) by its ID, the filter key.
 */
public class GetHamc extends AbstractGetDocument<Hamc> {

	public String getServerName() {
		return "HTMLAMC";
	}

	public String getTransactionName() {
		return "SELECT_HAMC";
	}

	protected String getRootRecordName() {
		return "CS_FRAME";
	}

	public void setElement(Hamc element) {
		setDocument(element);
	}

	/**
	 * Resolves an element's references against the HAMC being loaded (getElement) and the given
	 * MapList.
	 */
	protected void importRef(IElement e, MapList ml) throws Exception {
		e.importRef2(getElement(), ml);
	}
}
