/*
 * Builds its request by reading the reader given to setReader to its end, so that reader must be
 * set before the request is made and can be used only once. The reply is ignored, and getElement
 * gives null.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction;

import java.io.BufferedReader;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Sends the records a reader holds (v11 records as ExportRecords wrote them) to a server
 * transaction that stores them (INSERT_ALL).
 */
public class ImportRecords extends TransactionImpl<IElement> {

	private String server = null;
	private String transaction = null;
	private BufferedReader reader = null;

	public ImportRecords(String server, String transaction) {
		this.server = server;
		this.transaction = transaction;
	}

	public String getServerName() {
		return server;
	}

	public String getTransactionName() {
		return transaction;
	}

	public void setReader(BufferedReader reader) {
		this.reader = reader;
	}

	public void createRequest(StringBuffer request) throws Exception {
		String line = null;
		// The whole content is held in the request buffer at once; lines other than record, field
		// and record-close lines are skipped.
		while ((line = reader.readLine()) != null) {
			if (line.startsWith("<record ") || line.startsWith("<field ")
					|| line.startsWith("</record>")) {
				request.append(line).append("\n");
			}
		}
	}

	public void parseResponse(BufferedReader response) throws Exception {
	}

	public IElement getElement() {
		return null;
	}
}
