package jp.ne.melrodex.wedge.run.ws.ap;

/**
 * Web サービス CallApServer の要求：制御レコードと項目データ。
 */
public class RequestBean {
	public ControlRecordRequestBean controlRecord;
	/**
	 * One DataBean per item of data sent with the request.
	 */
	public DataBean[] dataRecord;
}
