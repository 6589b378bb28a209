/*
 * Document whose immediate input check can be switched off during processing and back on
 * afterwards.
 */
package jp.ne.melrodex.wedge.run.client.event;

/**
 * 入力チェックを即座に行うドキュメント
 */
public interface TextDocumentInterface {

	public void setRealTimeCheck(boolean realTimeCheck);
}
