/*
 * Configures a list transaction for the base list fetcher: server BAT, transaction
 * SELECT_SUB_TREE, with the result built as an Smcs list of Smc children.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.smc;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractGetList;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.Smcs;

/**
 * The batch subs of the repository (ID, names), by physical name.
 */
public class GetSmcList extends AbstractGetList<Smcs> {

	public String getServerName() {
		return "BAT";
	}

	public String getTransactionName() {
		return "SELECT_SUB_TREE";
	}

	/**
	 * The filtered subclasses inherit these list and child classes and change only the transaction
	 * name and request.
	 */
	protected Class<? extends IElement> getListClass() {
		return Smcs.class;
	}

	protected Class<? extends IElement> getChildClass() {
		return Smc.class;
	}
}
