/*
 * Sends no input and copies every record, field and record-close line of the reply to the writer
 * given to setWriter, one per line. Other lines of the reply are dropped, so the output holds only
 * the record lines that ImportRecords later sends back. The writer is flushed but never closed
 * here, so its owner must close it.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction;

import java.io.BufferedReader;
import java.io.Writer;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * Reads every record of a console (a SELECT_ALL server transaction) and writes them to the
 * writer as they come (v11 records).
 */
public class ExportRecords extends TransactionImpl<IElement> {

	private String server = null;
	private String transaction = null;
	private Writer writer = null;

	public ExportRecords(String server, String transaction) {
		this.server = server;
		this.transaction = transaction;
	}

	public String getServerName() {
		return server;
	}

	public String getTransactionName() {
		return transaction;
	}

	public void setWriter(Writer writer) {
		this.writer = writer;
	}

	public void createRequest(StringBuffer request) throws Exception {
	}

	public void parseResponse(BufferedReader response) throws Exception {
		String line = null;
		while ((line = response.readLine()) != null) {
			// These three prefixes are the same ones ImportRecords keeps, so an export read back
			// passes through unchanged.
			if (line.startsWith("<record ") || line.startsWith("<field ")
					|| line.startsWith("</record>")) {
				writer.write(line);
				writer.write("\n");
			}
		}
		writer.flush();
	}

	public IElement getElement() {
		return null;
	}
}
