package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.smc;

import java.io.OutputStreamWriter;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.AbstractSaveDocument;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;

/**
 * Saves a whole batch sub (SMC); an ID below 0 makes a new one.
 */
public class SaveSmc extends AbstractSaveDocument<Smc> {

	public String getServerName() {
		return "BAT";
	}

	public String getTransactionName() {
		return "SAVE_SMC";
	}

	/**
	 * The element becomes the document to save; export11 below writes it through the element's own
	 * export11.
	 */
	public void setElement(Smc element) {
		setDocument(element);
	}

	protected void export11(Smc element, OutputStreamWriter out) throws Exception {
		element.export11(out);
	}
}
