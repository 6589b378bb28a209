/*
 * Generic export task defined by six strings: subclasses fix the type, server, transaction and
 * request record and field, and the key names the resource. export sends a one-field request
 * through Transaction11 and copies the response text to the stream, while the runners set status
 * and message around it.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.task;

import java.io.BufferedReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import jp.ne.melrodex.wedge.tool12.common.nlibrary.Transaction11;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;
import jp.ne.melrodex.wedge.tool12.util.rte.RTEPolicy;

/**
 * 実行時用リポジトリの読み込みトランザクション (実行エンジンが読むもの) の応答を
 * そのままリソースとして書き出すタスク。
 */
public abstract class AbstractRteTask implements IRteTask {

	private final String key;
	private final String directoryName;
	private final String server;
	private final String transaction;
	private final String record;
	private final String field;
	/**
	 * Starts at "0"; the runner sets "1" or "2" after the export.
	 */
	private String status = "0";
	private String resultMessage = "";

	/**
	 * @param key リソース名
	 * @param directoryName 種類
	 * @param server サーバ
	 * @param transaction トランザクション
	 * @param record 要求のレコード名
	 * @param field 要求のフィールド名 (値がリソース名)
	 */
	protected AbstractRteTask(String key, String directoryName, String server, String transaction,
			String record, String field) {
		this.key = key;
		this.directoryName = directoryName;
		this.server = server;
		this.transaction = transaction;
		this.record = record;
		this.field = field;
	}

	public String getKey() {
		return key;
	}

	public String getDirectoryName() {
		return directoryName;
	}

	public String getFileName() {
		return key + ".xml";
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String message) {
		this.resultMessage = message;
	}

	public void export(OutputStream out) throws Exception {
		Transaction11 tran = new Transaction11(server, transaction);
		StringBuffer request = new StringBuffer();
		// For CamcExportRte("ABC") the request is a record named CS_FRAME holding one field
		// PHYSICAL_NAME with value ABC, and the file becomes CAMC/ABC.xml.
		request.append("<record name=\"").append(record).append("\" type=\"text\">\n");
		request.append("<field name=\"").append(field).append("\" value=\"").append(key).append("\"/>\n");
		request.append("</record>\n");
		tran.request(request);
		// A failed transaction throws before anything is written to the stream.
		if (!tran.isSuccess()) {
			throw new ToolException(RTEPolicy.getText("ERE0013"), (Exception) null);
		}
		Writer w = new OutputStreamWriter(out, RTEPolicy.getInstance().getCharSet());
		BufferedReader r = tran.getResponse();
		String line;
		// Lines are written in the policy charset with "\n" endings, whatever the response used.
		while ((line = r.readLine()) != null) {
			w.write(line);
			w.write("\n");
		}
		// Flushes but does not close, so the caller still owns the stream; the JAR runner relies
		// on this to add later entries.
		w.flush();
	}
}
