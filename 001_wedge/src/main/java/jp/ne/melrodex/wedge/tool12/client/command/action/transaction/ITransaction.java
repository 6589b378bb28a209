package jp.ne.melrodex.wedge.tool12.client.command.action.transaction;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * A repository transaction: its result is an element.
 */
public interface ITransaction {

	/**
	 * Whether the transaction is sent to the server.
	 */
	public boolean canDo();

	/**
	 * The element the transaction read or works on.
	 */
	public IElement getElement();
}
