/*
 * Public fields with no accessors; any field not set stays null.
 */
package jp.ne.melrodex.wedge.run.ws.ap;

/**
 * Web サービス CallApServer の要求の制御レコード：サーバサブ名、トランザクション名、トレースモード（true/on）。
 */
public class ControlRecordRequestBean {
	public String serverSubName;
	public String serverTran;
	public String traceMode;
}
