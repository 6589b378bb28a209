/*
 * Plugs the AMC_CLIENT server and SAVE_FRAME transaction into the inherited save-document flow.
 * The frame comes in through setFrame and is written out by export11.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc;

import java.io.OutputStreamWriter;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractSaveDocument;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;

/**
 * Saves a whole frame (CAMC); an ID below 0 makes a new one.
 */
public class SaveFrame extends AbstractSaveDocument<Frame> {

	public String getServerName() {
		return "AMC_CLIENT";
	}

	public String getTransactionName() {
		return "SAVE_FRAME";
	}

	public void setFrame(Frame element) {
		setDocument(element);
	}

	/**
	 * The frame writes its own content to the given writer through its export11.
	 */
	protected void export11(Frame element, OutputStreamWriter out) throws Exception {
		element.export11(out);
	}
}
