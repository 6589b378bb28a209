package jp.ne.melrodex.wedge.run.client.repository;

import java.io.IOException;

/**
 * Describes one repository request: the input record to send, the server XML and transaction
 * names, and the target name.
 */
public interface TransactionInterface {

	/**
	 * トランザクションの実行
	 * @return 実行結果
	 * @throws IOException
	 */
	public String executeTransaction() throws IOException;
	
	/**
	 * 入力レコード
	 */
	public void getInputRecord(StringBuffer sbuf);

	/**
	 * サーバXML
	 */
	public String getServerXml();

	/**
	 * サーバトランザクション
	 */
	public String getServerTransaction();

	/**
	 * 名前
	 */
	public String getName();
}
