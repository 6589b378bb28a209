package jp.ne.melrodex.wedge.tool12.client.command.action.transaction;

import java.io.BufferedReader;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Empties the repository's definitions (every console's tables and numbering) before a full
 * import.
 */
public class DeleteAllAmc extends TransactionImpl<IElement> {

	public String getServerName() {
		return "REPOSITORY";
	}

	public String getTransactionName() {
		return "DELETE_ALL_AMC";
	}

	/**
	 * No input record is sent and the reply is not read; the transaction name alone selects the
	 * deletion.
	 */
	public void createRequest(StringBuffer request) throws Exception {
	}

	public void parseResponse(BufferedReader response) throws Exception {
	}

	public IElement getElement() {
		return null;
	}
}
