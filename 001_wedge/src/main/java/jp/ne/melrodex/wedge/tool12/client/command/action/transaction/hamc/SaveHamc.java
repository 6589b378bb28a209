package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc;

import java.io.OutputStreamWriter;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractSaveDocument;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;

/**
 * Saves a whole HTML application (HAMC); an ID below 0 makes a new one.
 */
public class SaveHamc extends AbstractSaveDocument<Hamc> {

	public String getServerName() {
		return "HTMLAMC";
	}

	public String getTransactionName() {
		return "SAVE_HAMC";
	}

	public void setElement(Hamc element) {
		setDocument(element);
	}

	protected void export11(Hamc element, OutputStreamWriter out) throws Exception {
		element.export11(out);
	}
}
