/*
 * Loads one batch sub document from BAT's SELECT_SMC transaction into the element given through
 * setSmc, naming BAT_SUB as the root record.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.smc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetDocument;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * A whole batch sub (SMC) by its ID, the filter key.
 */
public class GetSmc extends AbstractGetDocument<Smc> {

	public String getServerName() {
		return "BAT";
	}

	public String getTransactionName() {
		return "SELECT_SMC";
	}

	protected String getRootRecordName() {
		return "BAT_SUB";
	}

	public void setSmc(Smc element) {
		setDocument(element);
	}

	/**
	 * Resolves an element's references against the batch sub being loaded (getElement) and the
	 * given MapList.
	 */
	protected void importRef(IElement e, MapList ml) throws Exception {
		e.importRef2(getElement(), ml);
	}
}
