/*
 * Declares what a repository fetch supplies: the input record XML, the server XML and transaction
 * names, a name, and executeTransaction to run it.
 */
package jp.ne.melrodex.wedge.run.client.repository;

public interface TransactionInterface {

	/**
	 * リポジトリの取得処理を行うトランザクションです。<br>
	 */
	public String executeTransaction();
	
	/**
	 * リポジトリ取得の入力情報を取得します。
	 */
	public void getInputRecord(StringBuffer aXml);

    /**
	 * リポジトリ取得のサーバのXML名を取得します。
	 */
	public String getServerXml();

	/**
	 * リポジトリ取得のサーバのTransaction名を取得します。
	 */
	public String getServerTransaction();

    /**
	 * リポジトリ取得の名前を取得します。
	 */
	public String getName();
}
