package jp.ne.melrodex.wedge.run.ws.ap;

/**
 * Web サービス CallApServer の応答：制御レコードと項目データ（値がなければ null）。
 */
public class ResponseBean {
	public ControlRecordResponseBean controlRecord;
	/**
	 * Null rather than an empty array when there are no values, so check before iterating.
	 */
	public DataBean[] dataRecord;
}
