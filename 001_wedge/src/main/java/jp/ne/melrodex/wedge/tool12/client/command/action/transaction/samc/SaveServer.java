/*
 * Plugs the AMC_SERVER server and SAVE_PROGRAM transaction into the inherited save-document flow.
 * The server sub comes in through setServerSub and is written out by export11.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc;

import java.io.OutputStreamWriter;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractSaveDocument;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;

/**
 * Saves a whole server sub (SAMC); an ID below 0 makes a new one.
 */
public class SaveServer extends AbstractSaveDocument<ServerSub> {

	public String getServerName() {
		return "AMC_SERVER";
	}

	public String getTransactionName() {
		return "SAVE_PROGRAM";
	}

	public void setServerSub(ServerSub element) {
		setDocument(element);
	}

	/**
	 * The server sub serializes itself to the given writer through its own export11.
	 */
	protected void export11(ServerSub element, OutputStreamWriter out) throws Exception {
		element.export11(out);
	}
}
