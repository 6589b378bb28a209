/*
 * Supplies what a performer needs to send one server transaction, and receives the outcome. check
 * gates the send, and getCheckErrorStatus is the result when it fails. The getters give the URL,
 * names, exchanger class and records, and the start and end log calls bracket the exchange. One of
 * the three when methods turns the outcome into the int result.
 */
package jp.ne.melrodex.wedge.run.interfaces;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.data.ControlRecord;

/**
 * 振り分けクラス（TranPerformerInterface）に渡すサーバトランザクションのインタフェース。<br>
 * 送信するデータと送信先を渡し、結果の処理を受け持つ。
 */
public interface TransactionInterface {

	/**
	 * 入力データのチェック。falseのときは送信しない
	 */
	public boolean check();

	/**
	 * チェックエラー時の戻り値
	 */
	public int getCheckErrorStatus();

	/**
	 * アプリケーションサーバのURL
	 */
	public String getServerUrl();

	/**
	 * 制御レコード（送信値を持ち、応答で上書きされる）
	 */
	public ControlRecord getControlRecord();

	/**
	 * 入力レコード（DataInterfaceのリスト）
	 */
	public String getTranName();

	public String getServerSubName();

	public String getServerSubRevision();

	public String getServerTraceMode();

	public String getExchangerClassName();

	public HashVector getInputRecord();

	/**
	 * 出力レコード（DataInterfaceのリスト、サーバの出力順）
	 */
	public HashVector getOutputRecord();

	/**
	 * トランザクション開始ログ
	 */
	public void writeStartLog();

	/**
	 * トランザクション終了ログ
	 */
	public void writeEndLog(String executeStatus);

	/**
	 * 送受信中に例外が起きたときの処理
	 */
	public int whenFatalError(ControlRecord sendingRecord, String errorMsgScope, Throwable t);

	/**
	 * サーバがエラーを返したときの処理
	 */
	public int whenServerError(ControlRecord receivedRecord, String status);

	/**
	 * サーバが正常終了したときの処理
	 */
	public int whenSuccess(ControlRecord receivedRecord, String status);
}
